package app.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import preferences.AppPreferenceHelper

/**
 * The edit screen's back (kind 0) and close (kind 1) button; on the profile tab, the end of the
 * account deletion's dialog: the stored login is dropped and the app starts over.
 */
class ProfileClickListener(val host: Any, val kind: Int) : View.OnClickListener, DialogInterface.OnDismissListener {
    override fun onClick(view: View) = close()

    override fun onDismiss(dialog: DialogInterface) = close()

    private fun close() {
        if (host is ProfileFragment) {
            val activity = host.requireActivity()
            AppPreferenceHelper(activity).preferences.edit().remove("PREF_KEY_USER").remove("PREF_KEY_TOKEN").remove("PREF_KEY_USER_TOKEN").apply()
            activity.startActivity(Intent(activity, IntroductionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (kind == 0) {
            (host as Activity).onBackPressed()
        } else {
            (host as Activity).finish()
        }
    }
}
