package holders

/** A reference whose value is set later. */
class Holder(@JvmField var value: Any?)
