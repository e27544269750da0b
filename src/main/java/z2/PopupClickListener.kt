package z2

import android.content.Intent
import android.view.View
import br.com.renvavex.plataformamobc.ui.activities.irregularity.IrregularityPopupActivity
import br.com.renvavex.plataformamobc.ui.activities.payments.PaymentsActivity

/**
 * The irregularity popup's areas by kind: 0 the payment option (chosen on the payments screen),
 * 1 the vehicles (their list folds), 2 pay now, 3 leave the popup.
 */
class PopupClickListener(private val activity: IrregularityPopupActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.startActivityForResult(Intent(activity, PaymentsActivity::class.java), REQUEST_PAYMENT_OPTION)
            1 -> activity.binding.llVehicles.visibility =
                if (activity.binding.llVehicles.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            2 -> activity.payWithToken("")
            else -> activity.finish()
        }
    }

    companion object {
        const val REQUEST_PAYMENT_OPTION = 301
    }
}
