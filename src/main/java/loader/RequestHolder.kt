package loader

import android.os.Looper
import player.MediaSourceFactory

/** A DRM session opened for a format on the playback looper. */
class DrmSession(val format: MediaSourceFactory, val looper: Looper, val eventDispatcher: Any?)

/** Opens DRM sessions while prepared (prepareCount above zero); keeps the references acquired ahead. */
class SessionManager {
    var prepareCount = 0
    var playbackLooper: Looper? = null
    val preacquiredSessions = mutableSetOf<RequestHolder>()

    fun acquireSession(looper: Looper, eventDispatcher: Any?, format: MediaSourceFactory, shouldReportAcquire: Boolean) =
        DrmSession(format, looper, eventDispatcher)
}

/** A session reference acquired ahead of playback; released ones acquire nothing. */
class RequestHolder(val manager: SessionManager, val eventDispatcher: Any?) {
    var isReleased = false
    var session: DrmSession? = null
}
