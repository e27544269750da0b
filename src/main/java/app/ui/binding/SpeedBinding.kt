/*
 * Finds the speed screen's views in an activity_speed root once, when the binding is built, and
 * keeps each one in a field. The login button and the progress bar are held in the small Toolbar
 * and Loading classes.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The speed screen (activity_speed). */
class SpeedBinding(override val root: View) : ViewBinding {
    class Toolbar(val btnLogin: View)
    class Loading(val progressBar: View)

    val toolbar = Toolbar(root.findViewById(R.id.btnLogin))
    val loading = Loading(root.findViewById(R.id.progressBar))
    val currentSpeedTV: TextView = root.findViewById(R.id.currentSpeedTV)
    val tvStatus: TextView = root.findViewById(R.id.tvStatus)
    val tvStatusDetail: TextView = root.findViewById(R.id.tvStatusDetail)
    val ivStatusIcon: View = root.findViewById(R.id.ivStatusIcon)
    val divider: View = root.findViewById(R.id.divider)
    val ivLevel: ImageView = root.findViewById(R.id.ivLevel)

    companion object {
        /**
         * This inflates with no parent, so the layout params on the root of the layout are
         * dropped.
         */
        fun inflate(inflater: LayoutInflater) = SpeedBinding(inflater.inflate(R.layout.activity_speed, null))
    }
}
