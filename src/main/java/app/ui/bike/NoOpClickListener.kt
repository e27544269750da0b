package app.ui.bike

import android.view.View

/** Takes the click and does nothing (a locked vehicle's card). */
class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
