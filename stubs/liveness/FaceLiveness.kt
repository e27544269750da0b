// Stand-in for the identity-check vendor SDK's face liveness config and holder (under this
// package name here), which no registry serves.
package liveness

class FaceLivenessConfig(
    val loading: Boolean,
    val proxy: Any?,
    val screenCapture: Boolean,
    val debug: Boolean,
    val sdkType: Any?,
    val executeFaceAuth: Any?,
    val imageUrlExpirationTime: Any?
)

class FaceLivenessHolder(val a: Any?, val b: Any?, val c: Any?, val d: Any?, val e: Any?) {
    var config: FaceLivenessConfig? = null

    companion object {
        @JvmStatic
        var instance: FaceLivenessHolder? = null
    }
}
