package api

/** One HTTPS request: where it goes, how, and what it carries. */
class RequestData(
    val baseUrl: String,
    val path: String? = null,
    val method: Method = Method.GET,
    val headers: Map<String, String>? = null,
    val authorization: String? = null,
    val body: String? = null,
) {
    enum class Method { GET, POST, PUT, PATCH, DELETE }
}
