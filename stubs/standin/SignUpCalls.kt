// Stand-in for the backend's sign-up calls (part of StandInServer, the app's backend, which is not
// in this repository): create a user and log in (ws5), check a sign-up form (ws6) and the zip code
// lookup (ws8), from the users and addresses the server knows.
package standin

import com.google.gson.JsonObject

fun StandInServer.signUpCalls() {
    handlers["ws5"] = { fields ->
        refusal(fields) ?: login(StandInUser("u${users.size + 1}", "", JsonObject().apply {
            listOf("name", "email", "phone", "cpf", "cnpj", "birthDate", "gender", "countryCode", "address", "neighborhood", "city").forEach { addProperty(it, fields[it]) }
            addProperty("globalId", "g${users.size + 1}")
            addProperty("isCnpj", fields["cnpj"].orEmpty().isNotEmpty())
            addProperty("verified", false)
            addProperty("editable", true)
        }).also { users.add(it) }, fields)
    }
    handlers["ws6"] = { fields -> refusal(fields) ?: ok() }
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
    fields["cpf"].orEmpty().isNotEmpty() && users.any { it.fields["cpf"]?.asString == fields["cpf"] } -> error("CPF já cadastrado.")
    users.any { it.fields["email"]?.asString == fields["email"] } -> error("E-mail já cadastrado.")
    else -> null
}

/** Logs the user in on the calling device with a new token, and answers the whole user. */
private fun StandInServer.login(user: StandInUser, fields: Map<String, String>): JsonObject {
    user.token = "token-${calls.size}"
    logins[fields["imei"].orEmpty()] = user
    return ok().apply { add("data", JsonObject().apply { add("user", userJson(user)) }) }
}
