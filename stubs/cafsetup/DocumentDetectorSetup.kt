// Stand-in for the identity-check vendor SDK's document detector setup (under this package name
// here), which no registry serves: puts the detector's settings into a run's configuration.
package cafsetup

import documents.DocumentDetectorSettings
import io.caf.sdk.commons.CafSdkConfiguration

object DocumentDetectorSetup {
    @JvmStatic
    fun configure(configuration: CafSdkConfiguration, settings: DocumentDetectorSettings) {
        configuration.documentDetector = settings
    }
}
