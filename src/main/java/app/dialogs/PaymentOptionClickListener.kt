/*
 * Applies a payment option picked in a dialog to one of three purchase screens, chosen by `kind`.
 * An `index` of -1 marks an invalid choice: an error message is shown and the dialog stays open.
 * Otherwise the static `paymentMethod` is set to "C", a label is built from the option text plus
 * the `typeLabels` entry for the selected type, and `index` and `option` are passed to
 * `selectPaymentOption` before the dialog is dismissed.
 */
package app.dialogs

import android.content.DialogInterface
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.PaymentOption
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmNewBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmNewBuyZaeMapActivity
import br.com.renvavex.plataformamobc.ui.activities.payments.PaymentsActivity
import core.MaskInputCallback

/**
 * Kind 0 expects a PaymentsActivity host, kind 1 a ConfirmNewBuyZaeActivity, and any other value a
 * ConfirmNewBuyZaeMapActivity; `which` is not used.
 */
class PaymentOptionClickListener(
    val index: Int,
    val host: MaskInputCallback,
    val option: PaymentOption,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = host as PaymentsActivity
                if (index != -1) {
                    PaymentsActivity.paymentMethod = "C"
                    // Here the label is written into the option's display text rather than into a
                    // view.
                    option.setDisplayText(option.getDescription() + " - " + PaymentsActivity.typeLabels[activity.selectedType.id])
                    activity.selectPaymentOption(index, option)
                    dialog.dismiss()
                } else {
                    val errorMsg = activity.getString(R.string.purchase_information_is_wrong_please_try_again)
                    MaskInputCallback.showMessage(activity, errorMsg)
                }
            }
            1 -> {
                val activity = host as ConfirmNewBuyZaeActivity
                if (index != -1) {
                    ConfirmNewBuyZaeActivity.paymentMethod = "C"
                    // A null option id is stored as an empty string.
                    activity.paymentOptionId = option.getOptionId() ?: ""
                    // The label is the option label, " - ", and the type label looked up by the
                    // selected type's id.
                    activity.binding.paymentOptionText.setText(option.getLabel() + " - " + ConfirmNewBuyZaeActivity.typeLabels[activity.selectedType.id])
                    activity.selectPaymentOption(index, option)
                    dialog.dismiss()
                } else {
                    val errorMsg = activity.getString(R.string.purchase_information_is_wrong_please_try_again)
                    MaskInputCallback.showMessage(activity, errorMsg)
                }
            }
            else -> {
                val activity = host as ConfirmNewBuyZaeMapActivity
                if (index != -1) {
                    ConfirmNewBuyZaeMapActivity.paymentMethod = "C"
                    activity.paymentOptionId = option.getOptionId() ?: ""
                    // The map screen also rotates its arrow before updating the label, and then
                    // marks a payment as selected once `selectPaymentOption` has run.
                    activity.rotateArrow(activity.binding.tvArrowDown, true)
                    activity.binding.paymentOptionText.setText(option.getLabel() + " - " + ConfirmNewBuyZaeMapActivity.typeLabels[activity.selectedType.id])
                    activity.selectPaymentOption(index, option)
                    activity.setPaymentSelected(true)
                    dialog.dismiss()
                } else {
                    val errorMsg = activity.getString(R.string.purchase_information_is_wrong_please_try_again)
                    MaskInputCallback.showMessage(activity, errorMsg)
                }
            }
        }
    }
}
