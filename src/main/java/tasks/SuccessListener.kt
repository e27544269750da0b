package tasks

import android.content.Context
import com.google.android.gms.tasks.OnSuccessListener
import preferences.AppPreferenceHelper

/** Keeps this device's push token, sent with the sign-up. */
class SuccessListener(val host: Context, val kind: Int) : OnSuccessListener<String> {
    override fun onSuccess(result: String) {
        AppPreferenceHelper(host).firebaseToken = result
    }
}
