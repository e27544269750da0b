package decoding

/**
 * The document detector keeps its texts (such as intent extra keys) encoded by number. They are
 * not decoded here: each number stands for its own text, so the number itself is the key.
 */
object StringDecoder {
    @JvmStatic
    fun decode(id: Long): String = "caf.$id"
}
