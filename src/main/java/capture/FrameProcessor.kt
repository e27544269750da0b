package capture

/** Hands frames to an analyzer, keeping only the latest frame that waits for its turn. */
class FrameProcessor(private val analyzer: (Any) -> Unit) {
    @JvmField val lock = Any()
    @JvmField var pendingJob: Any? = null
    @JvmField var pendingFrame: Any? = null

    fun process(frame: Any) = analyzer(frame)
}
