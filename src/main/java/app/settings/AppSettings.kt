package app.settings

/** The feature's settings. */
class AppSettings
