package request

import wrap.Adapter

/** A request's adapter, entries, key, device identifier and options. */
class RequestSpec(val adapter: Adapter, val entries: List<String>, val key: String, val identifier: String, val options: List<String>, val kind: Int)
