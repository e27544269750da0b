package player

/** The playback thread's update: new playback info, the operations it acknowledges and why it changed. */
class PlayerUpdate(
    val playbackInfo: PlaybackInfo,
    val operationAcks: Int,
    val positionDiscontinuity: Boolean = false,
    val discontinuityReason: Int = 0,
    val hasPlayWhenReadyChangeReason: Boolean = false,
    val playWhenReadyChangeReason: Int = 0,
)
