// Stand-in for the backend's sign-up calls (part of StandInServer, the app's backend, which is not
// in this repository): create a user and log in (ws5), check a sign-up form (ws6), log in (ws4) and
// the zip code lookup (ws8), from the accounts and addresses the server knows.
package standin

import com.google.gson.JsonObject

fun StandInServer.signUpCalls() {
    handlers["ws5"] = { fields -> refusal(fields) ?: login(fields + ("token" to "")).also { accounts.add(it.second) }.first }
    handlers["ws6"] = { fields -> refusal(fields) ?: ok() }
    handlers["ws4"] = { fields ->
        val user = accounts.find { it["email"] == fields["email"] && it["password"] == fields["password"] }
        if (user == null) error("E-mail ou senha inválidos.") else login(user).first
    }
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

/** Why the server refuses a new user: a CPF or an e-mail already used. */
private fun StandInServer.refusal(fields: Map<String, String>): JsonObject? = when {
    fields["cpf"].orEmpty().isNotEmpty() && accounts.any { it["cpf"] == fields["cpf"] } -> error("CPF já cadastrado.")
    accounts.any { it["email"] == fields["email"] } -> error("E-mail já cadastrado.")
    else -> null
}

/** A login answer with a new token for the user; the user's fields with that token. */
private fun StandInServer.login(user: Map<String, String>): Pair<JsonObject, Map<String, String>> {
    val token = "token-${calls.size}"
    val answer = ok().apply {
        add("data", JsonObject().apply {
            add("user", JsonObject().apply {
                addProperty("name", user["name"])
                addProperty("email", user["email"])
                addProperty("token", token)
            })
        })
    }
    return answer to (user - "checksum" + ("token" to token))
}
