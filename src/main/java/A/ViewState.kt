package A

import android.view.View

/** Sets whether the view takes clicks: a button is disabled while its request runs. */
fun View.disable(enabled: Boolean) {
    isEnabled = enabled
}

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
}
