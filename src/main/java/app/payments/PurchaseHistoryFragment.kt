/*
 * Shows a purchase history in an expandable list, loaded through a presenter that reports back
 * through this fragment's view callbacks. onCreateView checks the required views, builds the
 * module, presenter and adapter, starts a first load with "10", sets the host's title and observes
 * an activity-scoped view model. Responses land in onHistorySuccess or onStationPurchaseHistory,
 * which store the purchases and call updatePurchaseList to choose between the list and the empty
 * layout. Menu items reload with other request values, or with a typed one from a dialog. binding
 * lives from onCreateView to onDestroyView, and the binding-based callbacks rely on running inside
 * that window.
 */
package app.payments

import activevehicle.LiveDataObserver
import android.app.Activity
import android.os.Bundle
import android.support.v4.media.session.StoredState
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LayoutHolder
import app.adapters.PurchaseHistoryAdapter
import app.base.BaseFragment
import app.core.ImageCacheConfig
import app.core.MaskInputCallback
import app.core.NoticeType
import app.core.HistoryPresenterFactory
import app.core.ViewPresenter
import app.dialogs.ActionClickListener
import app.dialogs.AlertDialogBuilder
import app.di2.InteractorModule
import app.errors.AppDialogs
import app.errors.PurchaseHistoryViewModel
import app.errors.VehicleTimers
import app.params.ImeiTokenInfo
import app.prefs.AppPreferenceHelper
import app.tasks.TaskRunnable
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.PurchaseHistory
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.response.HistoryResponse
import br.com.renvavex.plataformamobc.data.models.response.StationHistoryResponse
import br.com.renvavex.plataformamobc.data.models.response.StationPurchaseHistoryResponse
import br.com.renvavex.plataformamobc.ui.activities.history.HistoricoPagamentoActivity
import br.com.renvavex.plataformamobc.ui.activities.history.TabHistoryActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import java.util.ArrayList
import java.util.HashMap

class PurchaseHistoryFragment : BaseFragment(), PurchaseHistoryView {
    /**
     * Handed to the adapter together with purchases when the view is created, so both share this
     * one map instance.
     */
    val itemMap = HashMap<Any, Any?>()
    lateinit var adapter: PurchaseHistoryAdapter
    lateinit var appPreferenceHelper: AppPreferenceHelper
    var binding: LayoutHolder? = null
    lateinit var historyRequest: ImeiTokenInfo
    lateinit var listView: ExpandableListView
    var loadingDialog: AlertDialogBuilder? = null
    lateinit var main: MaskInputCallback
    var metrics: DisplayMetrics? = null
    lateinit var presenter: ViewPresenter
    /**
     * Replaced by each response that carries purchases. The adapter gets only the instance held
     * here at view creation.
     */
    var purchases: ArrayList<PurchaseHistory>? = ArrayList()

    /**
     * Builds the request from the stored IMEI, a token and the user id, then asks the presenter
     * for the list. If the user token is empty, the default token is used. If there is no user,
     * the id is "". The value passed in is forwarded unchanged as the last request field.
     */
    fun loadHistory(loadMore: String) {
        historyRequest = ImeiTokenInfo(
            appPreferenceHelper.imei,
            if ((appPreferenceHelper.getUserToken() == "")) appPreferenceHelper.getDefaultToken() else appPreferenceHelper.getUserToken(),
            appPreferenceHelper.getUser()?.id ?: "",
            loadMore
        )
        // The request is built outside this block, so errors while reading preferences are not
        // caught here. Only the network check and the presenter call fall back to the generic
        // error dialog.
        try {
            if (VehicleTimers.isNetworkConnected(requireContext())) {
                presenter.loadHistoryList(historyRequest)
            } else {
                showError(VehicleTimers.createErrorMessage(requireContext()))
            }
        } catch (e: Exception) {
            Log.e("Plataforma", "Error: ", e)
            showError(VehicleTimers.createEmptyErrorMessage(requireContext()))
        }
    }

    /**
     * Needs a live binding; onDestroyView drops the pending requests, so no response arrives after
     * it has cleared it.
     */
    fun updatePurchaseList() {
        // Null and empty lists take the same path: the list is hidden and the other layout is
        // shown, so no runnables are posted.
        if (purchases.isNullOrEmpty()) {
            listView.visibility = View.GONE
            (binding!!.c as ConstraintLayout).visibility = View.VISIBLE
            return
        }

        (binding!!.c as ConstraintLayout).visibility = View.GONE
        listView.visibility = View.VISIBLE
        // One runnable per purchase goes through runOnUiThread. On the UI thread it runs at once;
        // from any other thread it is queued in list order.
        purchases?.forEach { history: PurchaseHistory ->
            requireActivity().runOnUiThread(TaskRunnable(23, this, history))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_history, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Each chained lookup returns from the method only when all four views exist. Otherwise
        // control falls through to the throw for the first missing view, checked in the order c,
        // listView, imgempty, progressBar.
        val inflate: View = layoutInflater.inflate(
            R.layout.fragment_purchase_history,
            viewGroup,
            false
        )
        (inflate as ScrollView).findViewById<ConstraintLayout>(R.id.c)
            ?.let { constraintLayout ->
                inflate.findViewById<ExpandableListView>(R.id.listView)
                    ?.let { view ->
                        if (inflate.findViewById<ImageView?>(R.id.imgempty) != null) {
                            inflate.findViewById<ProgressBar?>(R.id.progressBar)
                                .also { progressBar ->
                                    if (progressBar != null) {
                                        binding = LayoutHolder(
                                            inflate,
                                            constraintLayout,
                                            view as ExpandableListView,
                                            progressBar
                                        )
                                        this.listView = view
                                        val displayMetrics = DisplayMetrics()
                                        this.metrics = displayMetrics
                                        requireActivity().windowManager.defaultDisplay.getMetrics(
                                            displayMetrics
                                        )
                                        val displayMetrics2: DisplayMetrics? = this.metrics
                                        if (displayMetrics2 != null) {
                                            val i = displayMetrics2.widthPixels
                                            // Moves the group indicator to the right edge by
                                            // converting dp to pixels with rounding. For example,
                                            // width 1080 and density 3.0 give left 1080 - 270 =
                                            // 810 and right 1080 - 30 = 1050.
                                            this.listView.setIndicatorBounds(
                                                i - ((resources.displayMetrics.density * 90.0f) + 0.5f).toInt(),
                                                i - ((resources.displayMetrics.density * 10.0f) + 0.5f).toInt()
                                            )
                                        }
                                        val builder = InteractorModule()
                                        builder.appConfig = ImageCacheConfig(this.context, false)
                                        val module: InteractorModule = builder.build()
                                        this.presenter = HistoryPresenterFactory.providePresenter(module)
                                        // The preference helper must be set here, before
                                        // loadHistory below reads it. Otherwise the lateinit
                                        // access would throw.
                                        this.appPreferenceHelper = module.provideCache()
                                        this.presenter = module.provideHistoryInteractor()
                                        // The view is attached before the first load, so the
                                        // presenter has a view to call back.
                                        this.presenter.attachView(this)
                                        this.presenter.view = this.requireActivity()
                                        // The load starts before the adapter is set. A response
                                        // handled before setAdapter would update a list that has
                                        // no adapter yet.
                                        loadHistory("10")
                                        val purchaseAdapter: PurchaseHistoryAdapter =
                                            PurchaseHistoryAdapter(
                                                this.requireActivity(),
                                                this.purchases,
                                                this.itemMap
                                            )
                                        this.adapter = purchaseAdapter
                                        this.listView.setAdapter(purchaseAdapter)
                                        val activity: Activity? = getActivity()
                                        // The host must be TabHistoryActivity,
                                        // HistoricoPagamentoActivity or MainActivity. Any other
                                        // host, or no activity, makes the final cast throw.
                                        this.main =
                                            if (activity is TabHistoryActivity) {
                                                activity as MaskInputCallback
                                            } else {
                                                if (activity is HistoricoPagamentoActivity) activity as MaskInputCallback else activity as MainActivity
                                            }
                                        // Screen texts of the purchase history button, title comes from the matching entry
                                        val screenLanguages = StoredState.screenTexts(
                                            this.appPreferenceHelper,
                                            "appPreferenceHelper",
                                            NoticeType.BUTTON_BUY_HISTORY,
                                            "screenLanguagesEnum"
                                        )
                                        // If no entry has this key, or the lookup returns null, a
                                        // null title is passed to setTitle.
                                        val languages = screenLanguages?.firstOrNull {
                                            (it as ScreenLanguages?)?.key == "BUTTON_BUY_HISTORY"
                                        } as ScreenLanguages?
                                        this.main.setTitle(languages?.text)
                                        // The view model is scoped to the activity, so other
                                        // fragments of that activity share it. Observing with
                                        // viewLifecycleOwner stops delivery once this view is
                                        // destroyed.
                                        val viewModel = ViewModelProvider(requireActivity())
                                            .get(PurchaseHistoryViewModel::class.java)
                                        viewModel.selected.observe(
                                            viewLifecycleOwner,
                                            LiveDataObserver(
                                                this,
                                                2
                                            )
                                        )
                                        return this.binding!!.rootView as ScrollView

                                    }
                                    throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources()
                                        .getResourceName(R.id.progressBar)))
                                }
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources()
                            .getResourceName(R.id.imgempty)))
                    }
                throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources()
                    .getResourceName(R.id.listView)))
            }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources()
            .getResourceName(R.id.c)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after destruction. The pending requests are
        // dropped with it, since their answers need the binding; a new view loads again.
        presenter.clearSubscriptions()
        binding = null
    }

    override fun onHistorySuccess(historyResponse: HistoryResponse) {
        // The list is replaced only when the response carries purchases. A missing response or
        // list makes the non-null assertion throw.
        purchases = historyResponse.getResponse()?.getPurchases()!!
        updatePurchaseList()
    }

    override fun onStationHistory(stationHistoryResponse: StationHistoryResponse) {
    }

    override fun onStationPurchaseHistory(response: StationPurchaseHistoryResponse) {
        // Unlike onHistorySuccess, a response without purchases keeps the current list, which is
        // then shown again unchanged.
        response.getResponse()?.getPurchases()?.let {
            purchases = it
        }
        updatePurchaseList()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val itemId: Int = menuItem.itemId
        // Every branch and unmatched item returns true below, so this fragment consumes every menu
        // selection it receives.
        if (itemId == android.R.id.home) {
            main.finish()
        } else if (itemId == R.id.a_30) {
            loadHistory("1")
        } else if (itemId == R.id.a_8) {
            loadHistory("10")
        } else if (itemId == R.id.ativos) {
            loadHistory("30")
        } else if (itemId == R.id.suap) {
            loadHistory("60")
        } else if (itemId == R.id.solicitadas) {
            loadHistory("0")
        } else if (itemId == R.id.personalizado) {
            // Only the EditText from the inflated layout is used as the dialog view. The Ok button
            // hands it to ActionClickListener together with this fragment.
            val editText: EditText = layoutInflater.inflate(R.layout.alert_display_account_config_dialog, null).findViewById(
                R.id.host
            )
            AlertDialog.Builder(requireContext())
                .setTitle("Personalizado")
                .setView(editText)
                .setPositiveButton(
                    "Ok",
                    ActionClickListener(
                        3,
                        editText,
                        this
                    )
                )
                .setNegativeButton("Cancelar", null)
                .create().show()
        }
        return true
    }

    override fun showError(errorMessage: ErrorMessage) {
        // The dialog is built, kept and shown only while the fragment is attached to its activity.
        loadingDialog = AppDialogs.createErrorDialog(activity ?: return, errorMessage)
        // isAdded is checked separately, since the activity can still be set while the fragment is
        // not added. The dialog is then kept in loadingDialog but not shown.
        if (isAdded) {
            loadingDialog?.show()
        }
    }

    override fun showLoading(state: Boolean) {
        // Depends on a live binding. A call after onDestroyView would throw on the non-null
        // assertion.
        if (state) {
            (binding!!.e as ProgressBar).visibility = View.VISIBLE
        } else {
            (binding!!.e as ProgressBar).visibility = View.GONE
        }
    }
}
