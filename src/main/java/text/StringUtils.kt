/*
 * Holds a static concat helper that joins two strings in order.
 */
package text

object StringUtils {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}
