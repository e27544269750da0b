/*
 * Builds the sign-up form maps that are sent to the server as fields. AddUserRequest holds the
 * full form as a string map and can be written to a Parcel and rebuilt from one.
 * ValidateUserRequest fills its map from positional values, matched against a fixed field order.
 */
package requests

import android.os.Parcel
import android.os.Parcelable

/** A new user's sign-up form, as the server's fields. */
class AddUserRequest(val params: HashMap<String, String>) : Parcelable {
    /**
     * Each argument becomes one map entry; dateOfBirth is sent under the key birthDate. Every
     * field defaults to "" except documentType, which defaults to "0".
     */
    constructor(
        name: String = "", email: String = "", phone: String = "", cpf: String = "", cnpj: String = "",
        documentType: String = "0", password: String = "", dateOfBirth: String = "", gender: String = "",
        enterpriseCode: String = "", address: String = "", neighborhood: String = "", city: String = "",
        documentPath: String = "", acceptTerms: String = "", cityVariable: String = "", countryCode: String = "",
        passport: String = "", complement: String = "", pushToken: String = "", rg: String = "",
        isForeign: String = "", callbackToken: String = ""
    ) : this(hashMapOf(
        "name" to name, "email" to email, "phone" to phone, "cpf" to cpf, "cnpj" to cnpj,
        "documentType" to documentType, "password" to password, "birthDate" to dateOfBirth, "gender" to gender,
        "enterpriseCode" to enterpriseCode, "address" to address, "neighborhood" to neighborhood, "city" to city,
        "documentPath" to documentPath, "acceptTerms" to acceptTerms, "cityVariable" to cityVariable,
        "countryCode" to countryCode, "passport" to passport, "complement" to complement, "pushToken" to pushToken,
        "rg" to rg, "isForeign" to isForeign, "callbackToken" to callbackToken
    ))

    /**
     * Only the map is written, so createFromParcel rebuilds an equal request from it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeMap(params)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddUserRequest> {
            // Reads the map back into a new HashMap using String's class loader, which is enough
            // because every key and value is a String.
            override fun createFromParcel(source: Parcel) =
                AddUserRequest(HashMap<String, String>().apply { source.readMap(this, String::class.java.classLoader) })

            override fun newArray(size: Int) = arrayOfNulls<AddUserRequest>(size)
        }
    }
}

/** The form sent for the server's check before the address step. */
class ValidateUserRequest(vararg values: String) {
    val params = HashMap<String, String>().apply {
        // zip stops at the shorter list: three values fill only name, email and rg, and any values
        // beyond the fourteenth are dropped.
        FIELDS.zip(values).forEach { (key, value) -> put(key, value) }
    }

    companion object {
        /**
         * The order is the contract with callers: the nth value always goes under the nth name.
         */
        private val FIELDS = listOf(
            "name", "email", "rg", "countryCode", "cpf", "cnpj", "password", "birthDate",
            "gender", "isForeign", "city", "passport", "callbackToken", "pushToken"
        )
    }
}
