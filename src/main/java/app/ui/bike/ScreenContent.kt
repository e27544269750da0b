package app.ui.bike

/** The modal message types of the rented-bike card. */
object ScreenContent {
    const val CLOSE_TEXT = "1"
    const val ADDTIME_TEXT = "2"
}
