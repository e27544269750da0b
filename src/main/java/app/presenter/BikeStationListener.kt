package app.presenter

import android.view.View
import br.com.renvavex.plataformamobc.ui.activities.bike.SpeedActivity

/** The speed screen's buttons by index; 0 is the toolbar's back button. */
class BikeStationListener(private val activity: SpeedActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (index == 0) activity.finish()
    }
}
