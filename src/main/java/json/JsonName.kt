package json

/** The JSON field name of a model property (Gson's). */
typealias JsonName = com.google.gson.annotations.SerializedName
