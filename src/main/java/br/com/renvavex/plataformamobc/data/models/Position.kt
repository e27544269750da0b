/*
 * Holds a dock number that Gson fills from the number key; it parcels as a boxed value so a null
 * number survives.
 */
package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A dock of a bike station. */
data class Position(@SerializedName("number") private val number: Int? = null) : Parcelable {
    fun getNumber(): Int? = number

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeValue(number)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Position> {
        /**
         * readValue rebuilds the Integer, or the null, that writeValue stored.
         */
        override fun createFromParcel(p: Parcel) = Position(p.readValue(Int::class.java.classLoader) as Int?)
        override fun newArray(size: Int) = arrayOfNulls<Position>(size)
    }
}
