package json

import org.json.JSONArray
import org.json.JSONObject

/** An org.json object whose entries are exposed as a map; nested objects and arrays come back as JsonObject/JsonArray. */
class JsonObject(json: String) : JSONObject(json) {
    val map: Map<String, Any?>
        get() = keys().asSequence().associateWith { opt(it) }

    override fun opt(name: String?): Any? = wrapJson(super.opt(name))

    fun optJsonArray(name: String): JsonArray? = opt(name) as? JsonArray

    fun optJsonObject(name: String): JsonObject? = opt(name) as? JsonObject
}

internal fun wrapJson(value: Any?): Any? = when (value) {
    is JSONObject -> if (value is JsonObject) value else JsonObject(value.toString())
    is JSONArray -> if (value is JsonArray) value else JsonArray(value.toString())
    else -> value
}
