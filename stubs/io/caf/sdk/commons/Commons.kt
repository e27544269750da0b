// Stand-in for the identity-check vendor SDK's commons (io.caf.sdk.commons), which no registry
// serves: the configuration types the app builds, with the members it uses.
package io.caf.sdk.commons

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** The SDK screens' colours, as "#RRGGBB" texts. */
class CafColorConfiguration(
    val primaryColor: String?,
    val secondaryColor: String?,
    val backgroundColor: String?,
    val contentColor: String?,
    val mediumColor: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CafColorConfiguration> {
        override fun createFromParcel(source: Parcel): CafColorConfiguration =
            Gson().fromJson(source.readString(), CafColorConfiguration::class.java)

        override fun newArray(size: Int): Array<CafColorConfiguration?> = arrayOfNulls(size)
    }
}

/** The SDK's modules, run in the order given. */
enum class CafModuleType { DOCUMENT_DETECTOR_UI, FACE_LIVENESS_UI }

/** What one run of the SDK does; the document detector's settings are added by its setup. */
class CafSdkConfiguration(
    val modules: List<CafModuleType>,
    val colorConfiguration: CafColorConfiguration?,
    val debugEnabled: Boolean
) {
    var documentDetector: Any? = null
}

enum class CafLogLevel { DEBUG, INFO, USAGE, WARN, ERROR }

/** The texts of the screen shown after a step. */
class CafConfirmationNextStepContent(
    val image: String? = null,
    val title: String? = null,
    val description: String? = null,
    val buttonText: String? = null
)
