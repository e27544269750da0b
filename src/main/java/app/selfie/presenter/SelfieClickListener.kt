/*
 * Handles clicks on the selfie screen: kind 0 opens DorleMexActivity for a result, and any other
 * kind leaves the screen.
 */
package app.selfie.presenter

import android.os.Bundle
import android.view.View

import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity
import br.com.renvavex.plataformamobc.ui.activities.selfie.SelfieActivity

import config.PlatformReleaseConfig

class SelfieClickListener(
    val kind: Int,
    val activity: SelfieActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Both branches open the same activity with an empty Bundle; only the request code
                // differs, 112 when the whole condition holds and 113 otherwise.
                if (!PlatformReleaseConfig.isSelfieOnly() && "recife" != "bikeentrega" && !PlatformReleaseConfig.isPartnerBuild() && !PlatformReleaseConfig.isDemoBuild() && !PlatformReleaseConfig.isFleetBuild() && !PlatformReleaseConfig.isCampusBuild() && !PlatformReleaseConfig.isHomologBuild() && !PlatformReleaseConfig.isRegionalBuild()
                ) {
                    activity.openActivityForResult(DorleMexActivity::class.java, 112, Bundle())
                } else {
                    activity.openActivityForResult(DorleMexActivity::class.java, 113, Bundle())
                }
            }

            else -> {
                // From the start of the flow, leaving opens MainActivity and finishAffinity closes
                // this task's stack beneath it; otherwise finish returns to the caller.
                if (activity.isOrigin) {
                    activity.openActivity(MainActivity::class.java)
                    activity.finishAffinity()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
