package splash

import br.com.renvavex.plataformamobc.ui.activities.splash.SplashActivity

/**
 * Kind 0 retries the app-info load; kind 1 opens the next screen: the main screen for a user who
 * is logged in, the introduction otherwise.
 */
class SplashTask(private val activity: SplashActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.submitSessionData(true)
            else -> if (activity.appPreferenceHelper.token.isNullOrEmpty()) activity.openIntroduction()
            else activity.openMainScreen()
        }
    }
}
