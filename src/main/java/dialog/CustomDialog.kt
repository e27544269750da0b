package dialog

/** A built dialog, cancelled when its screen pauses. */
class CustomDialog(private val builder: DialogBuilder) {
    fun cancel() {
        builder.dialog?.cancel()
    }
}
