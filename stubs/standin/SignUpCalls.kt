// Stand-in for the backend's sign-up calls (part of StandInServer, the app's backend, which is not
// in this repository): the zip code lookup (ws8) from the addresses the server knows.
package standin

import com.google.gson.JsonObject

fun StandInServer.signUpCalls() {
    handlers["ws8"] = { fields ->
        val address = addresses[fields["zipcode"]]
        JsonObject().apply {
            add("result", JsonObject().apply {
                add("errorMessage", (if (address == null) error("CEP não encontrado.") else ok())["errorMessage"].asJsonObject.apply {
                    this["message"].asJsonObject.addProperty("code", if (address == null) 404 else 200)
                })
                if (address != null) add("content", JsonObject().apply {
                    listOf("street", "district", "city", "province", "complement").zip(address)
                        .forEach { (key, value) -> addProperty(key, value) }
                })
            })
        }
    }
}
