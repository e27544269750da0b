package support

object PermissionHelper {
    /** Throws IllegalStateException with message unless condition holds. */
    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        check(condition) { message }
    }
}
