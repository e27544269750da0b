package settings

/** A request's settings: its entries plus one more entry, its key and its options. */
class SettingsTuple(@JvmField val entry: Any?, @JvmField val entries: Any?, @JvmField val key: Any?, @JvmField val options: Any?)
