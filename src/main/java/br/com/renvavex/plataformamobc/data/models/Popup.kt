/*
 * Parcels as its single message string, which Gson fills from the JSON key message.
 */
package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The notice shown for a bike station. */
data class Popup(@SerializedName("message") val message: String? = null) : Parcelable {
    /**
     * writeString accepts null, so a missing message round-trips as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(message)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Popup> {
        override fun createFromParcel(p: Parcel) = Popup(p.readString())
        override fun newArray(size: Int) = arrayOfNulls<Popup>(size)
    }
}
