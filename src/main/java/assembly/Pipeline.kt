package assembly

import shared.Chain
import sources.SourceReader

/** Where the device client's results are assembled: its chain, files, reader and storage. */
class Pipeline(val chain: Chain, val location: Any?, val reader: SourceReader, val storage: Any?)
