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

class RgFront(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("RG_FRONT", a, b, c, d)
class RgBack(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("RG_BACK", a, b, c, d)
class RgFull(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("RG_FULL", a, b, c, d)
class RneFront(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("RNE_FRONT", a, b, c, d)
class RneBack(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("RNE_BACK", a, b, c, d)
class CnhFront(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("CNH_FRONT", a, b, c, d)
class CnhBack(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("CNH_BACK", a, b, c, d)
class CnhFull(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("CNH_FULL", a, b, c, d)
class Crlv(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("CRLV", a, b, c, d)
class Passport(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("PASSPORT", a, b, c, d)
class CtpsFront(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("CTPS_FRONT", a, b, c, d)
class CtpsBack(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("CTPS_BACK", a, b, c, d)
class AnyDocument(a: Any?, b: Any?, c: Any?, d: Any?) : DocumentStep("ANY", a, b, c, d)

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
