/*
 * Finds each purchase-screen view by id once, when the binding is built, and keeps it as a
 * property. The loading overlay gets its own nested binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import br.com.renvavex.plataformamobc.R

/** The views of the parking purchase screen (layout confirm_buy_zae). */
class ConfirmBuyZaeBinding(val root: View) {
    /**
     * Lookups run in declaration order during construction; an id missing from the layout throws
     * here, not on later use.
     */
    val clToolbar: View = root.findViewById(R.id.clToolbar)
    val ibBack: View = root.findViewById(R.id.ibBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val ivVehicle: ImageView = root.findViewById(R.id.ivVehicle)
    val tvVehiclePlate: TextView = root.findViewById(R.id.tvVehiclePlate)
    val clOptionRate: View = root.findViewById(R.id.clOptionRate)
    val tvOptionRateTitle: TextView = root.findViewById(R.id.tvOptionRateTitle)
    val tvOptionRateDescription: TextView = root.findViewById(R.id.tvOptionRateDescription)
    val ibRateArrow: View = root.findViewById(R.id.ibRateArrow)
    val clOptionPay: View = root.findViewById(R.id.clOptionPay)
    val ivOptionPay: ImageView = root.findViewById(R.id.ivOptionPay)
    val tvOptionPayTitle: TextView = root.findViewById(R.id.tvOptionPayTitle)
    val tvOptionPayDescription: TextView = root.findViewById(R.id.tvOptionPayDescription)
    val ivWalletInfo: ImageView = root.findViewById(R.id.ivWalletInfo)
    val tvPrice: TextView = root.findViewById(R.id.tvPrice)
    val clCardDetails: View = root.findViewById(R.id.clCardDetails)
    val tvCardPrice: TextView = root.findViewById(R.id.tvCardPrice)
    val tvOriginalPrice: TextView = root.findViewById(R.id.tvOriginalPrice)
    val installmentsText: TextView = root.findViewById(R.id.installmentsText)
    /**
     * The declared type must match the layout's view class, or the cast fails at construction.
     */
    val swAutoRenew: SwitchCompat = root.findViewById(R.id.swAutoRenew)
    val ivAlarmInfo: ImageView = root.findViewById(R.id.ivAlarmInfo)
    val tvInfo: TextView = root.findViewById(R.id.tvInfo)
    val btBuyZae: Button = root.findViewById(R.id.btBuyZae)
    val pbLoading: ProgressBar = root.findViewById(R.id.pbLoading)
    val clCancel: View = root.findViewById(R.id.clCancel)
    /**
     * LoadingBinding keeps only the overlay's root view, so its children must be found through
     * that root.
     */
    val layoutLoading = LoadingBinding(root.findViewById(R.id.layoutLoading))

    /** The loading overlay. */
    class LoadingBinding(@JvmField val root: View)

    companion object {
        // Inflates with a null parent, so the root's layout_ attributes are ignored; the caller
        // adds root to its container.
        fun inflate(inflater: LayoutInflater) = ConfirmBuyZaeBinding(inflater.inflate(R.layout.confirm_buy_zae, null))
    }
}
