package support

fun interface RepeatCaptureListener {
    fun onRepeatCapture()
}

fun interface NextStepListener {
    fun onNextStep()
}

/** What the capture does after its preview: take the photo again, or go to the next step. */
class ValidationCallback {
    var repeatCaptureListener: RepeatCaptureListener? = null
    var nextStepListener: NextStepListener? = null
}

/** Keeps taps at least a second apart. */
class TimeProvider {
    private var lastTime = 0L

    fun timeInMillis(): Long = System.currentTimeMillis()

    fun clickDebounceTime(time: Long): Boolean = time - lastTime >= 1000

    fun updateTime(time: Long) {
        lastTime = time
    }
}
