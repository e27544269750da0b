package player

import android.view.Surface
import metadata.Metadata

/** The player's state on the application thread, updated from the playback thread's updates. */
class Player(var playbackInfo: PlaybackInfo, val mediaSourceHolders: List<MediaItemHolder>) {
    var pendingOperationAcks = 0
    var pendingDiscontinuity = false
    var pendingDiscontinuityReason = 0
    var pendingPlayWhenReadyChangeReason = 0
    var maskingWindowIndex = 0
    var maskingWindowPositionMs = 0L
    val period = Period()
    val analyticsCollector = AnalyticsCollector()
    val listeners = ListenerSet()
    var currentMetadata: Metadata? = null
    var videoSurface: Surface? = null

    fun setSurface(surface: Surface?) {
        videoSurface = surface
    }

    /** Applies the playback info; a reported discontinuity's position goes to the listeners (event 11). */
    fun updatePlaybackInfo(
        info: PlaybackInfo,
        timelineChangeReason: Int,
        playWhenReadyChangeReason: Int,
        positionDiscontinuity: Boolean,
        discontinuityReason: Int,
        discontinuityWindowStartPositionUs: Long,
        ignored: Int,
        repeatCurrentMediaItem: Boolean,
    ) {
        playbackInfo = info
        if (positionDiscontinuity) listeners.queueEvent(11, ListenerCallback(discontinuityWindowStartPositionUs))
        listeners.flushEvents()
    }
}
