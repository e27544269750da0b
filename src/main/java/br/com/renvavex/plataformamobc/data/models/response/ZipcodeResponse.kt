/*
 * Holds a zip code lookup's answer as three nested read-only holders. ZipcodeResponse carries the
 * status text and a ZipcodeResult. ZipcodeResult carries an ErrorMessage and the Address found,
 * and each of the address's five parts is nullable. Every field defaults to null, so a reader goes
 * down each level through its getter and checks for null at each step.
 */
package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** The zip code lookup's answer: its status message and the address found. */
class ZipcodeResponse(private val response: String? = null, private val result: ZipcodeResult? = null) {
    fun getResponse(): String? = response
    fun getResult(): ZipcodeResult? = result
    fun getMessage(): ZipcodeResult? = result
}

class ZipcodeResult(private val errorMessage: ErrorMessage? = null, private val content: Address? = null) {
    fun getMessage(): ErrorMessage? = errorMessage
    fun getContent(): Address? = content
}

class Address(
    private val street: String? = null,
    private val district: String? = null,
    private val city: String? = null,
    private val province: String? = null,
    private val complement: String? = null
) {
    fun getStreet() = street
    fun getDistrict() = district
    fun getCity() = city
    fun getProvince() = province
    fun getComplement() = complement
}
