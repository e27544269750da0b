/*
 * Names the ticket actions, each sent as a value string equal to its own name, and parcels a
 * constant by writing its name and reading it back through valueOf.
 */
package app.filter

import android.os.Parcel
import android.os.Parcelable

/** What a ticket action does, sent to the server as its value. */
enum class FilterMode(val value: String) : Parcelable {
    AVAILABLE("AVAILABLE"),
    RESERVED("RESERVED"),
    RESERVED_CANCEL("RESERVED_CANCEL"),
    DEVOLUTION("DEVOLUTION"),
    BLOCKED("BLOCKED"),
    PROBLEMS_LIST("PROBLEMS_LIST");

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterMode> {
            // A null string fails at !!, and a name that matches no constant makes valueOf throw.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<FilterMode>(size)
        }
    }
}
