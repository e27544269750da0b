package enuns

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether the purchase activates parking or renews the active one; code is the server's. A
 * parcelable class rather than an enum, so that intents carry it as a Parcelable.
 */
class ParkingTypeEnum private constructor(val code: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(code)

    companion object {
        @JvmField val ATIVAR = ParkingTypeEnum("A")
        @JvmField val RENOVAR = ParkingTypeEnum("R")

        @JvmField
        val CREATOR = object : Parcelable.Creator<ParkingTypeEnum> {
            override fun createFromParcel(source: Parcel) = if (source.readString() == RENOVAR.code) RENOVAR else ATIVAR

            override fun newArray(size: Int) = arrayOfNulls<ParkingTypeEnum>(size)
        }
    }
}

enum class PaymentMethodsEnum { DEFAULT, CARD, CREDIT, PIX, BILLET, WALLET_RENVAVEX, BONUS }

/** A card's payment type; key (also value) finds its label, id its index in the label lists. */
enum class TypePaymentEnum(val key: String, val id: Int) {
    CREDIT("credit", 0), DEBIT("debit", 1);

    val value: String
        get() = key
}
