/*
 * Holds a station's colour string, read by Gson from the color key and parcelled as that one
 * string.
 */
package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The colour a bike station is drawn in. */
data class StationColor(@SerializedName("color") val color: String? = null) : Parcelable {
    /**
     * The parcel holds only this string, so createFromParcel reads it back as the sole field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(color)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StationColor> {
        override fun createFromParcel(p: Parcel) = StationColor(p.readString())
        override fun newArray(size: Int) = arrayOfNulls<StationColor>(size)
    }
}
