package util

object CommonHelpers {
    /** Puts [value] under [key] in [target] (an absent value is left out). */
    @JvmStatic
    fun putEntry(map: HashMap<String, String>, value: String?, target: HashMap<String, String>, key: String) {
        if (value != null) target[key] = value
    }

    /** The value, which a platform call must not have returned as null. */
    @JvmStatic
    fun <T> checkResult(value: T, expression: String): T = value ?: throw NullPointerException("$expression must not be null")
}
