/*
 * Wraps the root view of the irregularity popup's layout and looks up each of its views by id
 * once, while the binding is built, keeping them in read-only fields. The companion's inflate
 * creates that root from the layout, and the constructor then finds every child under it,
 * including the root of the included loading layout.
 */
package S3

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/** Views of the irregularity popup (activity_irregularity_popup). */
class ActivityIrregularityPopupBinding(val root: View) {
    /**
     * Each lookup runs in the constructor. The declared non-null types make a missing id fail
     * here, when the binding is created, not later when the view is used.
     */
    val ivHeaderImage: ImageView = root.findViewById(R.id.ivHeaderImage)
    val ivOptionPay: ImageView = root.findViewById(R.id.ivOptionPay)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvDescription: TextView = root.findViewById(R.id.tvDescription)
    val tvMessage: TextView = root.findViewById(R.id.tvMessage)
    val tvIrregularityValue: TextView = root.findViewById(R.id.tvIrregularityValue)
    val tvTotalValue: TextView = root.findViewById(R.id.tvTotalValue)
    val tvOptionPayName: TextView = root.findViewById(R.id.tvOptionPayName)
    val tvOptionPayDescription: TextView = root.findViewById(R.id.tvOptionPayDescription)
    val tvSecondaryAction: TextView = root.findViewById(R.id.tvSecondaryAction)
    val btResumeRegularizeNow: Button = root.findViewById(R.id.btResumeRegularizeNow)
    val pbLoading: ProgressBar = root.findViewById(R.id.pbLoading)
    val llVehicles: LinearLayout = root.findViewById(R.id.llVehicles)
    val clPaymentOption: View = root.findViewById(R.id.clPaymentOption)
    val clVehicles: View = root.findViewById(R.id.clVehicles)
    /**
     * The included loading layout's root is found under the same root view as the fields above.
     */
    val layoutLoading = Loading()

    inner class Loading {
        val root: View = this@ActivityIrregularityPopupBinding.root.findViewById(R.id.layoutLoading)
    }

    companion object {
        /**
         * Inflates with a null parent, so the new root is not attached to any view here and gets
         * no layout params from a container.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityIrregularityPopupBinding(inflater.inflate(R.layout.activity_irregularity_popup, null))
    }
}
