// Stand-in for Google Maps' LatLng (the Maps SDK needs Play services, not available here):
// a point on the map, passed between screens as a Parcelable.
package com.google.android.gms.maps.model

import android.os.Parcel
import android.os.Parcelable

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LatLng> {
        override fun createFromParcel(p: Parcel) = LatLng(p.readDouble(), p.readDouble())
        override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
    }
}
