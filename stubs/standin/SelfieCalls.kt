// The stand-in server's identity-check calls: ws86 starts a check for the device's user and answers
// that user, with the SDK credentials and the documents to capture; ws65 records the check as sent, ws68 gives
// the no-document screen's texts. A device that is not registered gets the expired-session answer
// (code 503), which the app answers by registering the device again.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import util.WsParams

fun StandInServer.selfieCalls() {
    handlers["ws86"] = { fields ->
        val imei = fields["imei"].orEmpty()
        val answer = JsonObject()
        val result = JsonObject().also { answer.add("result", it) }
        val user = logins[imei]
        if (imei !in devices) {
            result.add("errorMessage", selfieMessage(true, "Sessão expirada.", 503))
        } else if (user == null) {
            result.add("errorMessage", selfieMessage(true, "Usuário não encontrado.", 404))
        } else {
            result.add("errorMessage", selfieMessage(false, null, 200))
            user.fields.add("selfieCaf", JsonObject().apply {
                addProperty("enabled", true)
                addProperty("status", "EM_ANDAMENTO")
                addProperty("mobileToken", WsParams.checksum("caf:$imei"))
                addProperty("personId", imei)
                add("layoutCaf", JsonObject().apply {
                    add("layout", JsonObject().apply {
                        addProperty("title", "Verificação de identidade")
                        addProperty("description", "Sua verificação está em andamento.")
                        addProperty("buttonLabel", "Continuar")
                        addProperty("buttonText", "Fazer depois")
                    })
                    add("layoutSc", JsonObject().apply {
                        add("documentTypes", JsonArray().apply { selfieDocuments.forEach { add(it) } })
                    })
                })
            })
            result.add("user", userJson(user))
        }
        answer
    }
    handlers["ws65"] = { fields ->
        val imei = fields["imei"].orEmpty()
        when {
            imei !in devices -> JsonObject().apply { add("errorMessage", selfieMessage(true, "Sessão expirada.", 503)) }
            selfieStatus(imei) != "EM_ANDAMENTO" -> error("Nenhuma verificação em andamento.")
            else -> ok("Recebemos sua verificação de identidade. Avisaremos quando ela for analisada.").also { selfieStatus(imei, "ENVIADA") }
        }
    }
    handlers["ws68"] = { fields ->
        val imei = fields["imei"].orEmpty()
        if (imei !in devices) JsonObject().apply { add("errorMessage", selfieMessage(true, "Sessão expirada.", 503)) }
        else ok().apply {
            selfieStatus(imei, "SEM_DOCUMENTO")
            add("layout", JsonObject().apply {
                addProperty("title", "Sem documento")
                addProperty("description", "Procure um posto de atendimento com um documento com foto.")
                addProperty("buttonText", "Entendi")
            })
        }
    }
}

/** The identity check's status of the device's user, read or set. */
private fun StandInServer.selfieStatus(imei: String, status: String? = null) =
    logins[imei]?.fields?.getAsJsonObject("selfieCaf")?.apply { status?.let { addProperty("status", it) } }?.get("status")?.asString

private fun selfieMessage(isError: Boolean, text: String?, code: Int) = JsonObject().apply {
    addProperty("error", isError)
    addProperty("show", isError)
    add("message", JsonObject().apply {
        addProperty("title", if (isError) "Atenção" else null)
        addProperty("userMessage", text)
        addProperty("code", code)
    })
}
