package checks

object Conditions {
    /** Throws IllegalArgumentException with the message when the condition does not hold. */
    @JvmStatic
    fun ensure(message: String, condition: Boolean) {
        require(condition) { message }
    }
}
