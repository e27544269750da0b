package util

import android.os.Parcel

/** Parcel writers for present nullable values: the presence flag, then the value. */
object ErrorLogger {
    fun writeFlaggedInt(p: Parcel, flag: Int, v: Int) { p.writeInt(flag); p.writeInt(v) }

    fun writeFlaggedDouble(p: Parcel, flag: Int, v: Double) { p.writeInt(flag); p.writeDouble(v) }

    fun writeFlaggedBoolean(p: Parcel, flag: Int, v: Boolean) { p.writeInt(flag); p.writeInt(if (v) 1 else 0) }

    /** Writes the flag and the list's size, and returns the size. */
    fun writeFlaggedListSize(p: Parcel, flag: Int, list: List<*>): Int { p.writeInt(flag); p.writeInt(list.size); return list.size }
}
