/*
 * Parcelable country for the sign-up picker; its parcel form is the id followed by the four
 * strings.
 */
package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import android.os.Parcelable

/** A country of the sign-up's picker: its flag and the phone mask used there. */
class Country(
    var id: Int = 0,
    var code: String? = null,
    var name: String? = null,
    var flagUrl: String? = null,
    var phoneMask: String? = null
) : Parcelable {
    /**
     * A null name shows as an empty string, so adapters never display "null".
     */
    override fun toString() = name.orEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The order code, name, flagUrl, phoneMask must match createFromParcel, which reads them
        // back positionally into the constructor.
        listOf(code, name, flagUrl, phoneMask).forEach { dest.writeString(it) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Country> {
            override fun createFromParcel(source: Parcel) =
                Country(source.readInt(), source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Country>(size)
        }
    }
}
