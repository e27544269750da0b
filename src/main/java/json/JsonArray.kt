package json

import org.json.JSONArray

/** An org.json array whose elements are exposed as a list; nested objects and arrays come back as JsonObject/JsonArray. */
class JsonArray(json: String) : JSONArray(json) {
    val list: List<Any?>
        get() = (0 until length()).map { opt(it) }

    override fun opt(index: Int): Any? = wrapJson(super.opt(index))
}
