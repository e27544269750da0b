package shared

/** Two parts joined as one source (kind: how they are joined); next may be absent. */
class Chain(val kind: Int, val first: Any?, val next: Any?)
