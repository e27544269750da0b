/*
 * Routes a dialog button or list tap to one of eleven behaviors chosen by `kind`, casting `target`
 * and `payload` to the types that branch expects. Some branches copy a list choice into a screen,
 * some open a profile screen based on a shared index, some read an EditText to load history or set
 * an installment count, and one sends a vehicle status or tickets request. Branch 8 builds a
 * follow-up dialog wired with kind 9, so those two run in sequence. Several branches write
 * companion-level state such as `typedCode` and `installmentCount`, which the activities read
 * later.
 */
package app.dialogs

import alerts.DialogBuilder
import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import app.errors.VehicleTimers
import app.payments.CreditHistoryFragment
import app.payments.PurchaseHistoryFragment
import app.payments.UsageHistoryFragment
import app.profile.ProfileFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Position
import br.com.renvavex.plataformamobc.ui.activities.address.ProfileAddressActivity
import br.com.renvavex.plataformamobc.ui.activities.bike.ChooseBikeActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmNewBuyZaeMapActivity
import br.com.renvavex.plataformamobc.ui.activities.payments.PaymentsActivity
import br.com.renvavex.plataformamobc.ui.activities.qrcode.QrCodeActivity
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import com.google.android.material.button.MaterialButton
import enums.FilterMode
import enums.PaymentTypeEnum
import fragments.BaseFragment
import kotlin.jvm.internal.Ref
import requests.VehicleStatusRequest
import requests.VehicleTicketsRequest
import views.ViewBinder

/**
 * The caller must pair `kind` with matching `target` and `payload` types; a mismatch is not caught
 * at construction and fails with ClassCastException only when the click arrives.
 */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : DialogInterface.OnClickListener {
    /**
     * For list dialogs `which` is the tapped item's position; branches wired to buttons ignore it.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as PaymentsActivity
                val options = payload as ArrayList<PaymentTypeEnum>
                // `which` indexes `options` directly, so the list must be in the same order as the
                // items shown; tapping the third item selects options[2].
                activity.selectedType = options[which]
            }
            1 -> {
                val choiceIndex = target as Ref.IntRef
                val activity = payload as QrCodeActivity
                // The IntRef is read at click time, so it reflects whatever index was stored
                // before the button was pressed: 0 opens profile editing, any other value opens
                // the address screen.
                if (choiceIndex.element == 0) {
                    activity.openActivity(ProfileEditActivity::class.java)
                } else {
                    activity.openActivity(ProfileAddressActivity::class.java)
                }
            }
            2 -> {
                val input = target as EditText
                val activity = payload as QrCodeActivity
                val value = input.text.toString()
                // The typed code is stored statically before validation runs.
                QrCodeActivity.typedCode = value
                // In manual entry the literal "0" replaces the scanned code as the first argument.
                if (QrCodeActivity.manualEntry) {
                    activity.validateCode("0", value)
                } else {
                    activity.validateCode(QrCodeActivity.scannedCode, value)
                }
                dialog.dismiss()
            }
            3 -> {
                val input = target as EditText
                val fragment = payload as PurchaseHistoryFragment
                val value = input.text.toString()
                // Empty input skips the load, but the dialog is still dismissed below.
                if (value.isNotEmpty()) {
                    fragment.loadHistory(value)
                }
                dialog.dismiss()
            }
            4 -> {
                val input = target as EditText
                val dialogInstance = payload as CreditHistoryFragment
                val value = input.text.toString()
                if (value.isNotEmpty()) {
                    dialogInstance.loadHistory(value)
                }
                dialog.dismiss()
            }
            5 -> {
                val input = target as EditText
                val dialogInstance = payload as UsageHistoryFragment
                val value = input.text.toString()
                if (value.isNotEmpty()) {
                    dialogInstance.loadHistory(value)
                }
                dialog.dismiss()
            }
            6 -> {
                val choiceIndex = target as Ref.IntRef
                val fragment: BaseFragment = payload as ProfileFragment
                // Same 0-versus-other rule as kind 1, opened from the fragment instead of the
                // activity.
                if (choiceIndex.element == 0) {
                    fragment.openActivity(ProfileEditActivity::class.java)
                } else {
                    fragment.openActivity(ProfileAddressActivity::class.java)
                }
            }
            7 -> {
                val activity = target as ChooseBikeActivity
                val position = payload as Position?
                dialog.dismiss()
                // Any filter mode other than AVAILABLE sends a status request; AVAILABLE sends a
                // tickets request.
                val isListType = activity.filterMode != FilterMode.AVAILABLE
                // Without a ticket or token the branch stops here, before the button is disabled
                // or any request is made.
                val ticketToken = activity.ticket?.getToken() ?: return
                // The template renders a null position as the text "null".
                val positionNumber = "${position?.getNumber()}"
                val stationId = activity.stationId
                val reserve = activity.reserve
                (activity.binding.btRetirarReservar as MaterialButton).isEnabled = false
                ViewBinder.setActive(activity.binding.btRetirarReservar as MaterialButton, false)
                val userEmail = activity.userPreferences().getUser()?.email
                if (userEmail != null) {
                    activity.userEmail = userEmail
                }
                // When the stored login is an empty string, the account id is used as the login
                // instead.
                val login = if (activity.userPreferences().getLogin() == "") activity.userPreferences().accountId else activity.userPreferences().getLogin()
                val token = activity.userPreferences().getAuthToken()
                try {
                    // With no network, an error is shown and no request is sent; any exception
                    // thrown while building or sending the request is logged and a generic error
                    // is shown.
                    if (VehicleTimers.isNetworkConnected(activity)) {
                        if (isListType) {
                            activity.ticketPresenter.fetchVehicleStatus(VehicleStatusRequest(token, login, activity.userEmail, ticketToken, reserve.toString(), positionNumber, stationId))
                        } else {
                            activity.ticketPresenter.fetchVehicleTickets(VehicleTicketsRequest(token, login, activity.userEmail, ticketToken, reserve.toString(), positionNumber, stationId))
                        }
                    } else {
                        activity.showError(VehicleTimers.createErrorMessage(activity))
                    }
                } catch (error: Exception) {
                    Log.e("Plataforma", "Error: ", error)
                    activity.showError(VehicleTimers.createEmptyErrorMessage(activity))
                }
            }
            8 -> {
                val activity = target as ConfirmBuyZaeActivity
                val options = payload as ArrayList<String>
                // Entry 6 opens an input for a custom installment count
                if (which == 6) {
                    // The list dialog is closed before the custom-count dialog is built.
                    dialog.dismiss()
                    val inflater = activity.layoutInflater
                    val view = inflater.inflate(R.layout.dialog_payment_installments, null)
                    val input = view.findViewById<EditText>(R.id.installments_number)
                    val builder = DialogBuilder(activity, 0)
                        .setTitle("Personalizado")
                        .setView(view)
                    // Kind 9 receives the input as target and the activity as payload, which
                    // matches the casts in branch 9.
                    builder.setPositiveButton("Ok", ActionClickListener(9, input, activity))
                    builder.setNegativeButton("Cancelar")
                    builder.show()
                } else {
                    // Any other entry stores its string as the count; "0" shows the à vista text,
                    // otherwise e.g. "3" is formatted into the installment-plan string.
                    ConfirmBuyZaeActivity.installmentCount = options[which]
                    val count = ConfirmBuyZaeActivity.installmentCount
                    activity.binding.installmentsText.text = if (count != "0") activity.getString(R.string.chooseinstallmentplans, ConfirmBuyZaeActivity.installmentCount) else activity.getString(R.string.parcelado_a_vista)
                }
            }
            9 -> {
                val input = target as EditText
                val activity = payload as ConfirmBuyZaeActivity
                val value = input.text.toString()
                if (value.isNotEmpty()) {
                    // Empty input keeps the previous count, yet the label below is still refreshed
                    // from it.
                    ConfirmBuyZaeActivity.installmentCount = value
                }
                activity.binding.installmentsText.text = if (ConfirmBuyZaeActivity.installmentCount != "0") activity.getString(R.string.chooseinstallmentplans, ConfirmBuyZaeActivity.installmentCount) else activity.getString(R.string.parcelado_a_vista)
                dialog.dismiss()
            }
            else -> {
                // Any kind outside 0–9 lands here; it repeats branch 9 for the map screen's own
                // static count.
                val input = target as EditText
                val activity = payload as ConfirmNewBuyZaeMapActivity
                val value = input.text.toString()
                if (value.isNotEmpty()) {
                    ConfirmNewBuyZaeMapActivity.installmentCount = value
                }
                // This uses setText instead of assigning text as branch 9 does, but the shown
                // label logic is the same.
                activity.binding.installmentsText.setText(
                    if (ConfirmNewBuyZaeMapActivity.installmentCount != "0") activity.getString(R.string.chooseinstallmentplans, ConfirmNewBuyZaeMapActivity.installmentCount) else activity.getString(R.string.parcelado_a_vista)
                )
                dialog.dismiss()
            }
        }
    }
}
