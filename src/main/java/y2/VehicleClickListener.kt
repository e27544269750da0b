package y2

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.data.models.IrregularityPopup

/** An irregular vehicle row's action (kind 1): shows the vehicle's irregularity in full. */
class VehicleClickListener(private val activity: Activity, private val vehicle: IrregularityPopup.Vehicle, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        AlertDialog.Builder(activity).setTitle(vehicle.title).setMessage("${vehicle.subtitle}\n${vehicle.detail}")
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
