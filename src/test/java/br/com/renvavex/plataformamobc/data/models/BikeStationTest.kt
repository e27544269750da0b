/*
 * Writes a BikeStation with every constructor argument set, including nested objects and a null,
 * into a Parcel and reads it back through CREATOR. assertEquals then compares the copy with the
 * original using BikeStation's equals.
 */
package br.com.renvavex.plataformamobc.data.models

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BikeStationTest {

    @Test
    fun parcelGivesEveryFieldBack() {
        val station = BikeStation("A", 7, 20, "Praça", "300 m", -34.9, 3, 300.5, -8.05, true, false, 5, 12, null,
            1, 8, 2, 6, arrayListOf(Position(1), Position(2)), "Rua X", StationColor("#00FF00"), 2, 3, 9, 1, Popup("Fechada"))
        val parcel = Parcel.obtain()
        station.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it is rewound to zero before
        // reading.
        parcel.setDataPosition(0)
        assertEquals(station, BikeStation.CREATOR.createFromParcel(parcel))
    }
}
