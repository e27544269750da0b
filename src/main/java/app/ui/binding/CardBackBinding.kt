package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/**
 * The back face of a vehicle card (layout_car_back): session period, route, Street View, reminder.
 * view is the control that turns the card (the front's, on the active-car card).
 */
class CardBackBinding(override val root: View, val view: ImageView = root.findViewById(R.id.view)) : ViewBinding {
    val relativeActiveBack: View = root
    val session: TextView = root.findViewById(R.id.session)
    val request: TextView = root.findViewById(R.id.request)
    val preferences: TextView = root.findViewById(R.id.preferences)
    val reminderButton: TextView = root.findViewById(R.id.reminderButton)
}
