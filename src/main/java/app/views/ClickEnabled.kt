package app.views

import android.view.View

/** Lets the view take clicks or not. */
fun View.setClickEnabled(enabled: Boolean) {
    isEnabled = enabled
    isClickable = enabled
}
