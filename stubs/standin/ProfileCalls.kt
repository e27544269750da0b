// Stand-in for the backend's profile calls (part of StandInServer): the profile update (ws16),
// the e-mail (ws17) and phone (ws18) validations, the new picture and the account deletion, on the
// caller's user.
package standin

import com.google.gson.JsonObject
import java.util.Base64

fun StandInServer.profileCalls() {
    fun owner(fields: Map<String, String>) = user(fields)?.takeIf { it.fields["globalId"]?.asString == fields["globalid"] }
    fun withUser(user: StandInUser) = ok().apply { add("data", JsonObject().apply { add("user", userJson(user)) }) }
    fun validation(kind: String, field: String, text: String): (Map<String, String>) -> JsonObject = { fields ->
        val user = owner(fields)
        if (user == null) error("Usuário não encontrado.")
        else {
            user.validations.add(kind)
            ok().apply { getAsJsonObject("errorMessage").getAsJsonObject("message").addProperty("userMessage", text + user.fields[field]?.asString) }
        }
    }
    handlers["ws16"] = { fields ->
        val user = owner(fields)
        if (user == null) error("Usuário não encontrado.")
        else {
            user.fields.addProperty("name", "${fields["firstName"]} ${fields["lastName"]}".trim())
            listOf("phone", "email", "birthDate", "cpf").forEach { user.fields.addProperty(it, fields[it]) }
            withUser(user)
        }
    }
    handlers["ws17"] = validation("email", "email", "Enviamos a validação para o e-mail ")
    handlers["ws18"] = validation("phone", "phone", "Enviamos um SMS de validação para o celular ")
    handlers["profilePicture"] = { fields ->
        val user = owner(fields)
        if (user == null) error("Usuário não encontrado.")
        else withUser(user.also { it.fields.addProperty("picture", Base64.getEncoder().encodeToString(fields["profilePicture"].orEmpty().toByteArray())) })
    }
    handlers["deleteAccount"] = { fields ->
        val removed = owner(fields)?.takeIf { users.remove(it) }
        JsonObject().apply {
            add("result", (if (removed == null) error("Usuário não encontrado.") else ok().apply {
                getAsJsonObject("errorMessage").getAsJsonObject("message").apply {
                    addProperty("code", 200)
                    addProperty("title", "Conta excluída")
                    addProperty("userMessage", "Sua conta foi excluída.")
                }
            }))
        }
    }
}
