package br.com.renvavex.plataformamobc.ui.activities.ticket

import br.com.renvavex.plataformamobc.data.models.Station
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/** The stations listed in a station answer's data. */
val JsonElement.stations: List<Station>
    get() = Gson().fromJson(asJsonObject["stations"] ?: JsonArray(), object : TypeToken<List<Station>>() {}.type)
