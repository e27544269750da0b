package events

/** The document detector's usage events. */
enum class Analytic { PREVIEW_SCREEN_OPENED }
