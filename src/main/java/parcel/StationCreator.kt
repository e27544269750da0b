/*
 * Rebuilds a BikeStation from a parcel for Android's Parcelable machinery. It reads the fields in
 * a fixed order, which must match exactly the order in which the station was written.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.Popup
import br.com.renvavex.plataformamobc.data.models.Position
import br.com.renvavex.plataformamobc.data.models.StationColor

/** Reads a BikeStation back in the order BikeStation.writeToParcel writes it. */
class StationCreator(val kind: Int) : Parcelable.Creator<BikeStation> {
    override fun createFromParcel(p: Parcel): BikeStation {
        val loader = BikeStation::class.java.classLoader
        // Each nullable value is preceded by an int flag: zero means null and nothing more is
        // read. For example, the ints 1 then 42 read as 42, while 0 reads as null.
        fun int() = if (p.readInt() == 0) null else p.readInt()
        fun double() = if (p.readInt() == 0) null else p.readDouble()
        fun bool() = if (p.readInt() == 0) null else p.readInt() != 0
        // The positions list is written as a flag, then a count n, then n parcelables read one by
        // one; a flag of 0 gives null, and a count of 0 gives an empty list.
        return BikeStation(
            p.readString(), int(), int(), p.readString(), p.readString(), double(), int(), double(), double(),
            bool(), bool(), int(), int(), int(), int(), int(), int(), int(),
            if (p.readInt() == 0) null else ArrayList((1..p.readInt()).map { p.readParcelable<Position>(loader)!! }),
            p.readString(), p.readParcelable<StationColor>(loader), int(), int(), int(), int(), p.readParcelable<Popup>(loader)
        )
    }

    override fun newArray(size: Int): Array<BikeStation?> = arrayOfNulls(size)
}
