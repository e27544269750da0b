package sources

/** Reads values from a source (kind: how they are read). */
class SourceReader(val source: Any?, val kind: Int = 0)

/** Reads values from a system service. */
class ServiceSource(val service: Any?, val kind: Int)
