/*
 * Builds the profile update's form fields from its arguments, under the keys the server reads.
 */
package app.network

/** The profile update's params (ws16). */
class ProfileUpdateRequest(
    userToken: String?, globalId: String, phone: String, firstName: String, lastName: String,
    email: String, birthDate: String, lastCpfRevision: String?, oldPhone: String, cpf: String
) {
    /**
     * Going through ProfileParams drops a null userToken or lastCpfRevision, so those keys are
     * left out of the map.
     */
    val params: Map<String, String> = ProfileParams(mapOf(
        "userToken" to userToken, "globalid" to globalId, "phone" to phone, "firstName" to firstName,
        "lastName" to lastName, "email" to email, "birthDate" to birthDate, "lastCpfRevision" to lastCpfRevision,
        "oldPhone" to oldPhone, "cpf" to cpf
    )).params
}
