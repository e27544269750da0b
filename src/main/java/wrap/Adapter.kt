package wrap

import shared.Chain

/** Reads a chain's values in the form of kind. */
class Adapter(val chain: Chain, val kind: Int)
