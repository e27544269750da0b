package B2

import android.app.Activity
import android.content.DialogInterface

/** A message dialog's button; kind 17 closes the irregularity popup once the payment's message is read. */
class VehicleCallback(private val activity: Activity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 17) activity.finish()
    }
}
