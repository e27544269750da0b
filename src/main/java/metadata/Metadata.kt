package metadata

/** Timed metadata read from a stream. */
class Metadata(val entries: List<Any>)
