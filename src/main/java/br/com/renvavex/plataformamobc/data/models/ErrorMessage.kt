package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class ErrorMessage(
    var error: Boolean = false,
    var show: Boolean = false,
    @get:JvmName("message")
    var message: Message = Message()
) : Parcelable {
    /** The message under its Java getter's name, as the call callbacks read it. */
    fun getMessage(): Message = message

    fun isError(): Boolean = error

    /** The message under the name the purchase screen uses. */
    val content: Message
        get() = message

    // Handed between screens as its JSON
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ErrorMessage> {
        override fun createFromParcel(source: Parcel): ErrorMessage =
            Gson().fromJson(source.readString(), ErrorMessage::class.java)

        override fun newArray(size: Int): Array<ErrorMessage?> = arrayOfNulls(size)
    }
}
