/*
 * Routes clicks from document selection, list adapters and dialogs to their handlers through one
 * listener class, with the integer action choosing the branch. Each branch casts the untyped host,
 * item and data to the types it expects. It then navigates, starts an activity, calls back a
 * listener or updates bound views. Document selection reads the shared DocumentFlowSettings
 * singleton, creating it on first use, to decide which instruction screens, if any, come before
 * the selection event is emitted. Between clicks, nothing is kept in this class; branches write
 * their results into the host objects.
 */
package app.ui.documents

import adapters.ClickableAdapter
import adapters.HistoryCardViewHolder
import adapters.HistoryViewHolder
import adapters.OptionViewHolder
import adapters.PeopleDetailsViewHolder
import base.BaseFragment
import bundles.Bundles
import callbacks.OnItemClickListener
import cards.SelectCardDialog
import coroutines.CoroutineLauncher
import credits.ValueTag
import documentdetector.CaptureInstructionContent
import documentdetector.Document
import documentdetector.DocumentFlowSettings
import documentdetector.DocumentKey
import documentdetector.DocumentSource
import documentdetector.DriverIdBack
import documentdetector.DriverIdFront
import documentdetector.DriverIdFull
import documentdetector.DriverIdFullKey
import documentdetector.DriverIdKey
import documentdetector.EmitDocumentEvent
import documentdetector.PersonalIdBack
import documentdetector.PersonalIdFront
import documentdetector.PersonalIdFull
import documentdetector.PersonalIdFullKey
import documentdetector.PersonalIdKey
import documentdetector.PrimaryUploadDocument
import documentdetector.PrimaryUploadKey
import documentdetector.SecondaryUploadDocument
import documentdetector.SecondaryUploadKey
import documentdetector.UploadInstructionContent
import history.HistoryListFragment
import history.TabHistoryFragment
import listadapters.BikeStationAdapter
import listadapters.BikeStationViewHolder
import listadapters.BuyRateAdapter
import listadapters.BuyRateViewHolder
import listadapters.OnRateClickListener
import listadapters.ProblemViewHolder
import listadapters.RateViewHolder
import listadapters.ValueTagViewHolder
import listadapters.ZaeRateViewHolder
import app.menu.MenuFragment
import notification.TabNotificationFragment
import options.ZaeOptionsFragment
import rates.RateListFragment
import requests.TurnCardRequest
import util.Constants
import util.NetworkUtils
import util.ViewUtils
import vehicle.TabVehicleFragment
import wallet.TabWalletFragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.CreditCard
import br.com.renvavex.plataformamobc.data.models.Option
import br.com.renvavex.plataformamobc.data.models.Problem
import br.com.renvavex.plataformamobc.data.models.Rate
import br.com.renvavex.plataformamobc.data.models.UsageHistory
import br.com.renvavex.plataformamobc.ui.activities.about.AboutAppActivity
import br.com.renvavex.plataformamobc.ui.activities.buycredits.BuyCreditsActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ZaeRateActivity
import br.com.renvavex.plataformamobc.ui.activities.chatbot.ChatBotActivity
import br.com.renvavex.plataformamobc.ui.activities.detailhistoric.DetailHistoricBikeActivity
import br.com.renvavex.plataformamobc.ui.activities.detailhistoric.DetailHistoricNewBikeActivity
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.TabWalletActivity
import br.com.renvavex.plataformamobc.ui.activities.selfie.SelfieActivity
import br.com.renvavex.plataformamobc.ui.activities.turncard.TurnCardActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity

import com.google.android.material.button.MaterialButton

import io.caf.sdk.documentdetector.ui.CafDocumentSelectionFragment

import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Holds three untyped payloads and an action code fixed at construction; every branch uses hard
 * casts, so pairing an action with payloads of other types fails with ClassCastException on the
 * first click.
 */
class ClickDispatcher(
    val host: Any?,
    val item: Any?,
    val data: Any?,
    val action: Int,
) : View.OnClickListener {

    /**
     * Actions 0 to 10 have their own branches; any other value falls to the last branch, which
     * expects a ClickableAdapter, a ZaeRateViewHolder and a Rate.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Here host is the selection fragment, item the chosen key and data the full
                // document list; the generic list cast is unchecked, so wrong element types only
                // fail when a document is read.
                val fragment = host as CafDocumentSelectionFragment
                val type = item as DocumentKey
                val documents = data as ArrayList<Document>
                // Lazily creates the shared settings so the flag checks below never see null;
                // later clicks reuse the same instance.
                if (DocumentFlowSettings.instance == null) {
                    DocumentFlowSettings.instance = DocumentFlowSettings()
                }
                val instance = DocumentFlowSettings.instance!!
                // Narrows the list to documents for the chosen key: PersonalIdKey keeps front,
                // back and full personal IDs, while PersonalIdFullKey keeps only PersonalIdFull;
                // the driver ID keys work the same way, and any other key matches on each
                // document's own key.
                val documentsFilter = when (type) {
                    PrimaryUploadKey -> documents.filterIsInstance<PrimaryUploadDocument>()
                    SecondaryUploadKey -> documents.filterIsInstance<SecondaryUploadDocument>()
                    PersonalIdKey -> documents.filter { doc ->
                        doc is PersonalIdFront || doc is PersonalIdBack || doc is PersonalIdFull
                    }
                    PersonalIdFullKey -> documents.filterIsInstance<PersonalIdFull>()
                    DriverIdKey -> documents.filter { doc ->
                        doc is DriverIdFront || doc is DriverIdBack || doc is DriverIdFull
                    }
                    DriverIdFullKey -> documents.filterIsInstance<DriverIdFull>()
                    else -> documents.filter { it.key == type }
                }
                
                // Upload keys never see the how-to-validate screen: they show upload instructions
                // when showInstruction is set, otherwise the selection is emitted at once with
                // source UPLOAD.
                if (type == PrimaryUploadKey || type == SecondaryUploadKey) {
                    if (instance.showInstruction) {
                        val documentInstructionFragment = DocumentInstructionFragment().apply {
                            arguments = Bundles.of(
                                "DOCUMENTS_INSTRUCTION" to documentsFilter,
                                "CONTENT" to UploadInstructionContent
                            )
                        }
                        val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.container, documentInstructionFragment)
                        // Adding the transaction to the back stack lets Back return to the
                        // document selection screen.
                        transaction.addToBackStack(null)
                        transaction.commit()
                    } else {
                        val input = DocumentSelectedEvent(documentsFilter, DocumentSource.UPLOAD)
                        // Publishes the selection on a background scope
                        CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO), null, EmitDocumentEvent(input, null), 3)
                    }
                } else if (instance.showHowValidate) {
                    // Other keys reach this when showHowValidate is set, and it takes priority
                    // over instructions; the filtered list is passed on so the next screen works
                    // with the same documents.
                    val documentHowValidateFragment = DocumentHowValidateFragment().apply {
                        arguments = Bundles.of(
                            "DOCUMENTS_HOW_VALIDATE" to documentsFilter
                        )
                    }
                    val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.container, documentHowValidateFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                } else if (instance.showInstruction) {
                    // Reached only with how-to-validate off and instructions on; same instruction
                    // screen as uploads, but with capture content, and with both flags off the
                    // selection is emitted with source CAPTURE.
                    val documentInstructionFragment = DocumentInstructionFragment().apply {
                        arguments = Bundles.of(
                            "DOCUMENTS_INSTRUCTION" to documentsFilter,
                            "CONTENT" to CaptureInstructionContent
                        )
                    }
                    val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.container, documentInstructionFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                } else {
                    val input = DocumentSelectedEvent(documentsFilter, DocumentSource.CAPTURE)
                    // Publishes the selection on a background scope
                    CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO), null, EmitDocumentEvent(input, null), 3)
                }
            }
            1 -> {
                val that = host as ClickableAdapter
                val historyViewHolder = item as HistoryViewHolder
                val usageHistory = data as UsageHistory
                // The adapter's listener must be a HistoryListFragment; it supplies the Intent
                // context and the history category and starts the detail screen.
                val callbackHistory = that.listener as HistoryListFragment
                // All three literal comparisons hold, so this condition is always true and the
                // detail screen is DetailHistoricBikeActivity.
                val intent = if ("recife" != "bicicletar" && "recife" != "bikesantos" && "recife" != "bikes") {
                    Intent(callbackHistory.activity, DetailHistoricBikeActivity::class.java)
                } else {
                    Intent(callbackHistory.activity, DetailHistoricNewBikeActivity::class.java)
                }
                intent.putExtra(Constants.EXTRA_USAGE_HISTORY, usageHistory)
                intent.putExtra(Constants.EXTRA_HISTORY_CATEGORY, callbackHistory.category)
                callbackHistory.startActivity(intent)
            }
            2 -> {
                val that = host as ClickableAdapter
                val historyViewHolder = item as HistoryCardViewHolder
                val usageHistory = data as UsageHistory
                // The listener must also implement OnItemClickListener; the card's root view and
                // the history item are forwarded to it.
                val callbackHistory = that.listener as BaseFragment
                (callbackHistory as OnItemClickListener).onItemClick(historyViewHolder.itemView, usageHistory)
            }
            3 -> {
                val that = host as ClickableAdapter
                val optionViewHolder = item as OptionViewHolder
                val option = data as Option
                val callbackHistory = that.listener as MenuFragment
                // Option ids 0, 2, 4 and 9 swap a tab fragment into the menu's container and are
                // skipped when containerId is null; ids 1, 3, 5, 6, 7, 8 and 10 open activities,
                // and any other id does nothing.
                when (option.id) {
                    0 -> callbackHistory.containerId?.let {
                        callbackHistory.showFragment(TabVehicleFragment(), "TabVehicleFragment", containerId = it.toInt())
                    }
                    1 -> callbackHistory.openActivity(TabWalletActivity::class.java)
                    2 -> callbackHistory.containerId?.let {
                        callbackHistory.showFragment(TabHistoryFragment(), "TabHistoryFragment", containerId = it.toInt())
                    }
                    3 -> callbackHistory.openActivity(ProfileActivity::class.java)
                    4 -> callbackHistory.containerId?.let {
                        callbackHistory.showFragment(TabNotificationFragment(), "TabNotificationFragment", containerId = it.toInt())
                    }
                    5 -> callbackHistory.openActivity(ChatBotActivity::class.java)
                    6 -> {
                        // Support opens in the in-app browser with the configured URL and the
                        // needPermission flag set to true.
                        val url = callbackHistory.getSessionManager().getConfig().getSupportUrl()
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        bundle.putBoolean("needPermission", true)
                        callbackHistory.openActivityWithExtras(bundle, BrowserActivity::class.java)
                    }
                    // The elderly screen opens for a result under REQUEST_CODE_ELDERLY with an
                    // empty extras bundle.
                    7 -> callbackHistory.openActivityForResult(ElderlyActivity::class.java, Constants.REQUEST_CODE_ELDERLY, Bundle())
                    8 -> callbackHistory.openActivity(AboutAppActivity::class.java)
                    9 -> callbackHistory.containerId?.let {
                        callbackHistory.showFragment(TabWalletFragment(), "TabWalletFragment", containerId = it.toInt())
                    }
                    10 -> {
                        // Selfie capture starts only when the session has a user whose selfieCaf
                        // config exists and has enabled exactly true; a null enabled value counts
                        // as off.
                        val user = callbackHistory.getSessionManager().getUser()
                        if (user != null) {
                            val caf = user.selfieCaf
                            if (caf != null && caf.enabled == true) {
                                callbackHistory.startForResult(SelfieActivity::class.java, 111)
                            }
                        }
                    }
                    else -> {}
                }
            }
            4 -> {
                val that = host as ClickableAdapter
                val optionZaeViewHolder = item as PeopleDetailsViewHolder
                val option = data as Option
                val callbackHistory = that.listener as ZaeOptionsFragment
                callbackHistory.onOptionClick(optionZaeViewHolder.itemView, option)
            }
            5 -> {
                // In this branch host is the chosen card, which may be null, item is the mode and
                // data is the dialog.
                val that = host as CreditCard?
                val option = item as Int?
                val fragment = data as SelectCardDialog
                val intent = Intent()
                intent.putExtra("card", that)
                // Any mode other than 1, including null, returns the card to the dialog's target
                // fragment with result code -1, the platform's RESULT_OK value; the target
                // fragment must be set.
                if (option == null || option != 1) {
                    val targetFragment = fragment.targetFragment!!
                    targetFragment.onActivityResult(fragment.targetRequestCode, -1, intent)
                } else if (that != null) {
                    // Mode 1 with a card sends a turn-card request for a quantity of one; with a
                    // null card nothing is sent, but the dialog still closes.
                    val activity = fragment.cardListener!! as TurnCardActivity
                    val user = activity.getPreferences().getUser()
                    val document = user?.document ?: ""
                    val quantity = 1.toString()
                    val cardId = that.id.toString()
                    // An empty stored token falls back to the default token.
                    val token = if (activity.getPreferences().getToken() == "") {
                        activity.getPreferences().getDefaultToken()
                    } else {
                        activity.getPreferences().getToken()
                    }
                    val request = TurnCardRequest(cardId, token, document, quantity)
                    // The request is sent only when a connection is present; an exception from the
                    // connectivity check or presenter is shown as a generic error message.
                    try {
                        if (NetworkUtils.isConnected(activity)) {
                            activity.presenterCreditCard.turnCard(request)
                        } else {
                            activity.showMessage(NetworkUtils.getNoConnectionMessage(activity))
                        }
                    } catch (e: Exception) {
                        activity.showMessage(NetworkUtils.getErrorMessage(activity))
                    }
                }
                // Closes the dialog on every path through this branch.
                fragment.close()
            }
            6 -> {
                val that = host as BikeStationAdapter
                val holder = item as BikeStationViewHolder
                val data = data as BikeStation
                // Unchecked cast to a two-argument function; it receives the station checkbox
                // state read at click time together with the station.
                val listener = that.onStationChecked as Function2<Boolean, BikeStation, Unit>
                listener.invoke(holder.binding.cbStation.isChecked, data)
            }
            7 -> {
                val that = host as ClickableAdapter
                val optionZaeViewHolder = item as RateViewHolder
                val data = data as Rate
                val callbackHistory = that.listener as RateListFragment
                (callbackHistory as OnRateClickListener).onRateClick(optionZaeViewHolder.itemView, data)
            }
            8 -> {
                val that = host as BuyRateAdapter
                val optionZaeViewHolder = item as BuyRateViewHolder
                val data = data as Rate
                // The adapter's activity owns the whole buy-rate form, so this branch edits its
                // fields and bindings directly.
                val activity = that.activity
                // A rate whose code is empty goes to onEmptyRate and does not become the selected
                // rate or change the label.
                if (data.code == "") {
                    activity.onEmptyRate()
                } else {
                    activity.selectedRate = data
                    activity.binding.tvSelectedRate.setText(data.description)
                }
                // Whatever the rate, the form ends with the rate section expanded and the payment
                // section collapsed, with summary and confirm button shown; the flags and arrow
                // rotations are set to match those views.
                activity.isRateExpanded = true
                activity.rotateArrow(activity.binding.tvArrowDownTax, true)
                activity.binding.containerRates.visibility = View.VISIBLE
                activity.binding.containerRatesHint.visibility = View.GONE
                activity.binding.containerPaymentHeader.visibility = View.VISIBLE
                activity.binding.containerPaymentOptions.visibility = View.GONE
                activity.binding.dividerRates.visibility = View.VISIBLE
                activity.binding.dividerPayment.visibility = View.GONE
                activity.isPaymentExpanded = false
                activity.rotateArrow(activity.binding.tvArrowDownPay, false)
                activity.binding.containerSummary.visibility = View.VISIBLE
                activity.binding.btConfirm.visibility = View.VISIBLE
            }
            9 -> {
                val that = host as ClickableAdapter
                val problemViewHolder = item as ProblemViewHolder
                val data = data as Problem
                // Problem rows only need a listener implementing OnItemClickListener, with no
                // concrete fragment type required.
                val callbackProblem = that.listener as OnItemClickListener
                callbackProblem.onItemClick(problemViewHolder.itemView, data)
            }
            10 -> {
                val that = host as ClickableAdapter
                val option = item as ValueTag
                val data = data as ValueTagViewHolder
                val callbackProblem = that.listener as BuyCreditsActivity
                val calculator = callbackProblem.calculator
                val calculatorActivity = calculator.activity
                // A tag with a null value counts as 0.0, so choosing it marks every tag whose
                // value is null or 0.0 as selected, and the same comparison runs for each tag
                // below.
                calculator.selectedValue = option.value ?: 0.0
                for (tag in calculator.tags) {
                    tag.selected = (tag.value ?: 0.0) == calculator.selectedValue
                    calculatorActivity.valueTags.add(tag)
                }
                val confirmButton = calculatorActivity.binding.btConfirmBuy as MaterialButton
                // Choosing a value enables the confirm button.
                ViewUtils.setButtonEnabled(calculatorActivity, confirmButton, true)
                // Redraws the tag list so the new selected flags are shown.
                calculator.adapter.notifyDataSetChanged()
                (calculatorActivity.binding.tvValueTitle as TextView).setText(option.title)
                (calculatorActivity.binding.tvValueSubtitle as TextView).setText(option.subtitle)
                (calculatorActivity.binding.tvValueSubtitle as TextView).visibility = View.VISIBLE
                (calculatorActivity.binding.tvValueTitle as TextView).visibility = View.VISIBLE
                // Keeps the whole chosen tag on the activity, beside the numeric selectedValue
                // stored on the calculator.
                callbackProblem.selectedTag = option
            }
            else -> {
                val that = host as ClickableAdapter
                val zaeRateViewHolder = item as ZaeRateViewHolder
                val data = data as Rate
                val zaeRateActivity = that.listener as ZaeRateActivity
                // Forwards the row view and rate to the activity's own handler.
                zaeRateActivity.onZaeRateClick(zaeRateViewHolder.itemView, data)
            }
        }
    }

}
