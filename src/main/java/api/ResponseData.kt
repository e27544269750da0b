package api

/** A request's answer: its status, its headers joined by name, and its body or error text. */
class ResponseData(
    val success: Boolean,
    val code: Int,
    val headers: Map<String, String>,
    val body: String?,
)
