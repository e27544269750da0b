// Stand-in for the identity-check vendor SDK's document detector types (its steps, config and
// settings, under this package name here), which no registry serves.
package documents

/** One capture step; [code] names the document side it asks for. */
open class DocumentStep(
    val code: String,
    val label: Any?,
    val illustration: Any?,
    val audio: Any?,
    val options: Any?
) {
    override fun toString() = code
}

class RgFront(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("RG_FRONT", label, illustration, audio, options)
class RgBack(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("RG_BACK", label, illustration, audio, options)
class RgFull(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("RG_FULL", label, illustration, audio, options)
class RneFront(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("RNE_FRONT", label, illustration, audio, options)
class RneBack(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("RNE_BACK", label, illustration, audio, options)
class CnhFront(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("CNH_FRONT", label, illustration, audio, options)
class CnhBack(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("CNH_BACK", label, illustration, audio, options)
class CnhFull(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("CNH_FULL", label, illustration, audio, options)
class Crlv(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("CRLV", label, illustration, audio, options)
class Passport(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("PASSPORT", label, illustration, audio, options)
class CtpsFront(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("CTPS_FRONT", label, illustration, audio, options)
class CtpsBack(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("CTPS_BACK", label, illustration, audio, options)
class AnyDocument(label: Any?, illustration: Any?, audio: Any?, options: Any?) : DocumentStep("ANY", label, illustration, audio, options)

/** The capture flow: its steps in order. */
class DocumentDetectorConfig(val steps: List<DocumentStep>)

/** The detector's current config, shared across runs. */
class DocumentDetectorHolder {
    var config: DocumentDetectorConfig? = null

    companion object {
        @JvmStatic
        var instance: DocumentDetectorHolder? = null
    }
}

/** The detector's settings for one run: its flow, the preview settings and the defaults mask. */
class DocumentDetectorSettings(val flow: List<DocumentStep>, val previewSettings: Any?, val defaultsMask: Int)
