package player

/** A timeline: each period's uid with the period's start within its window. Empty without periods. */
open class Timeline(val periodOffsetsUs: Map<Any, Long> = emptyMap()) {
    fun isEmpty() = periodOffsetsUs.isEmpty()

    /** Fills period with the period of that uid and returns it. */
    fun getPeriodByUid(uid: Any, period: Period): Period {
        period.uid = uid
        period.positionInWindowUs = periodOffsetsUs.getValue(uid)
        return period
    }
}

/** A period of a timeline, reused between lookups. */
class Period {
    var uid: Any? = null
    var positionInWindowUs = 0L
}

/** The timeline of a playlist: its items' timelines, one after another. */
class PlaylistTimeline(vararg val timelines: Timeline) : Timeline(timelines.fold(emptyMap()) { all, t -> all + t.periodOffsetsUs })

/** A period in a timeline: an ad when it has an ad group. */
data class MediaPeriodId(val periodUid: Any, val adGroupIndex: Int = -1) {
    fun isAd() = adGroupIndex != -1
}

/** What the player plays: timeline, period, position, and where the last discontinuity started. */
data class PlaybackInfo(
    val timeline: Timeline,
    val periodId: MediaPeriodId,
    val positionUs: Long,
    val discontinuityStartPositionUs: Long,
)

/** A playlist item; its timeline is set as the playlist's timeline changes. */
class MediaItemHolder {
    var timeline: Timeline? = null
}
