package config

/** Settings read under label and key, with their valid range. */
class RangeSettings(val label: String, val key: String, val range: IntRange, val kind: Int, val enabled: Boolean)
