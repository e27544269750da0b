package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A screen's texts as the server sends them; handed between screens as its JSON. */
class Layout(
    var imageUrl: String? = null,
    var title: String? = null,
    var description: String? = null,
    var buttonText: String? = null,
    var buttonLabel: String? = null,
    var link: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Layout> {
        override fun createFromParcel(source: Parcel): Layout = Gson().fromJson(source.readString(), Layout::class.java)

        override fun newArray(size: Int): Array<Layout?> = arrayOfNulls(size)
    }
}
