/*
 * Holds station data decoded from JSON by Gson, where each @SerializedName binds a property to its
 * JSON key, and lets that data be passed between Android components as a Parcelable. writeToParcel
 * flattens the properties into a Parcel in one fixed order, and the companion CREATOR is the
 * object Android uses to rebuild an instance from such a Parcel. Both sides must therefore agree
 * on the field order and on how each field is encoded.
 */
package br.com.renvavex.plataformamobc.data.models

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import util.ErrorLogger
import parcel.StationCreator

/**
 * Every property is nullable, so a JSON key that is absent leaves the value null rather than
 * failing. number and numero default to 0 instead of null, so an instance built without them still
 * writes a presence flag of 1 and the value 0.
 */
data class BikeStation(
    @SerializedName("stationStatus")
    val stationStatus: String? = null,
    @SerializedName("stationId")
    val stationId: Int? = null,
    @SerializedName("stationCapacity")
    private val stationCapacity: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("distance")
    val distance: String? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("projectId")
    private val projectId: Int? = null,
    @SerializedName("meterDistance")
    private val meterDistance: Double? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("isFavoriteStation")
    val isFavoriteStation: Boolean? = null,
    @SerializedName("childrensStation")
    val childrensStation: Boolean? = null,
    @SerializedName("bikeQuantity")
    val bikeQuantity: Int? = null,
    @SerializedName("number")
    val number: Int? = 0,
    @SerializedName("numero")
    val numero: Int? = 0,
    @SerializedName("bikeMaintenanceQuantity")
    val bikeMaintenanceQuantity: Int? = null,
    @SerializedName("availableSpot")
    val availableSpot: Int? = null,
    @SerializedName("availableSpotKids")
    private val availableSpotKids: Int? = null,
    @SerializedName("availableSpotNormal")
    private val availableSpotNormal: Int? = null,
    @SerializedName("position")
    val position: ArrayList<Position>? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("stationColor")
    val stationColor: StationColor? = null,
    @SerializedName("bikeEletricaQuantity")
    val bikeEletricaQuantity: Int? = null,
    @SerializedName("bikeClassicQuantity")
    val bikeClassicQuantity: Int? = null,
    @SerializedName("stationTypeId")
    private val stationTypeId: Int? = null,
    @SerializedName("bikeKidsQuantity")
    private val bikeKidsQuantity: Int? = null,
    @SerializedName("popup")
    private val popup: Popup? = null): Parcelable {

    // Nullable values are written as a presence flag (0 = absent) followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Strings go straight to writeString, which accepts null, so they need no presence flag.
        // Inserting, removing or reordering any write here shifts every later field for the
        // reader.
        dest.writeString(stationStatus)
        // A null value writes only the single 0 flag. Otherwise ErrorLogger.writeFlaggedInt is
        // called with flag 1, so the reader must check the flag before it reads the value.
        if (stationId == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, stationId)
        }
        if (stationCapacity == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, stationCapacity)
        }
        dest.writeString(name)
        dest.writeString(distance)
        if (longitude == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedDouble(dest, 1, longitude)
        }
        if (projectId == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, projectId)
        }
        if (meterDistance == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedDouble(dest, 1, meterDistance)
        }
        if (latitude == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedDouble(dest, 1, latitude)
        }
        if (isFavoriteStation == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedBoolean(dest, 1, isFavoriteStation)
        }
        if (childrensStation == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedBoolean(dest, 1, childrensStation)
        }
        if (bikeQuantity == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, bikeQuantity)
        }
        if (number == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, number)
        }
        if (numero == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, numero)
        }
        if (bikeMaintenanceQuantity == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, bikeMaintenanceQuantity)
        }
        if (availableSpot == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, availableSpot)
        }
        if (availableSpotKids == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, availableSpotKids)
        }
        if (availableSpotNormal == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, availableSpotNormal)
        }
        // A null list writes a single 0. A non-null list is written as a flagged size followed by
        // its elements.
        if (position == null) {
            dest.writeInt(0)
        } else {
            // The loop bound is the size that writeFlaggedListSize returns. For a list of three
            // positions, the loop runs with index 0, 1 and 2, and then stops.
            val size = ErrorLogger.writeFlaggedListSize(dest, 1, position)
            var index = 0
            // Each element is cast to Parcelable and written in list order, so the reader can
            // rebuild the list in its original order.
            while (index < size) {
                val item = position[index]
                index++
                dest.writeParcelable(item as Parcelable, flags)
            }
        }
        dest.writeString(address)
        // stationColor and popup use writeParcelable, which records a null itself, so these two
        // fields have no separate presence flag.
        dest.writeParcelable(stationColor, flags)
        if (bikeEletricaQuantity == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, bikeEletricaQuantity)
        }
        if (bikeClassicQuantity == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, bikeClassicQuantity)
        }
        if (stationTypeId == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, stationTypeId)
        }
        if (bikeKidsQuantity == null) {
            dest.writeInt(0)
        } else {
            ErrorLogger.writeFlaggedInt(dest, 1, bikeKidsQuantity)
        }
        // popup is the last field written, so any field added later goes after it on both the
        // write side and the read side.
        dest.writeParcelable(popup, flags)
    }

    // Returning 0 declares that the Parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = StationCreator(20)
    }
}
