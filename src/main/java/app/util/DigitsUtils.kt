package app.util

/** Mask helpers. */
object DigitsUtils {
    /** The text without the masks' literal characters: what the user typed. */
    @JvmStatic
    fun unmask(s: String): String = s.replace(Regex("[.\\-/():\\s]"), "")
}
