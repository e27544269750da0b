/*
 * Registers a vehicle from a form that collects plate, model, year, state, city and a vehicle type
 * chosen from a horizontal list. onCreateView builds a dependency component, takes the preference
 * helper and presenter from it, inflates the binding, preselects a default type and sets this
 * fragment as the presenter's view. onViewCreated then wires the list, the state autocomplete, the
 * plate masks, the listeners and a default city. The button or the Done key on the year field
 * calls submitVehicle, which hands a VehicleRequest to the presenter. Results come back through
 * the VehicleFormView overrides, which all use the binding, so they need the view to exist.
 */
package app.vehicle

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.VehicleTypeAdapter
import app.base.BaseFragment
import config.ImageCacheConfig
import app.core.ViewPresenter
import app.di2.InteractorModule
import app.errors.VehicleTimers
import app.errors.PurchaseHistoryViewModel
import app.errors.setEnabled
import app.errors.AppDialogs
import errors.ErrorDismissListener
import app.flags.CommonUtils
import app.input.setPlateInputMask
import alerts.AlertDialogBuilder
import preferences.AppPreferenceHelper
import app.requests.VehicleRequest
import app.views.setClickEnabled
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.VehicleType
import br.com.renvavex.plataformamobc.data.models.response.VehicleResponse
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import scan.ItemTicketBinding
import java.util.concurrent.atomic.AtomicBoolean

class VehicleFormFragment : BaseFragment(), VehicleFormView, TextView.OnEditorActionListener {

    lateinit var appPreferenceHelper: AppPreferenceHelper

    lateinit var presenter: ViewPresenter
    /**
     * Holds the last request built by submitVehicle and is set back to null once registration
     * succeeds.
     */
    private var request: VehicleRequest? = null

    /**
     * Starts as the default type from the preferences and changes through onVehicleTypeSelected;
     * while it is null, submitVehicle only shows a toast.
     */
    private var vehicleType: VehicleType? = null
    private var adapter: VehicleTypeAdapter? = null
    private var progressDialog: AlertDialogBuilder? = null

    /**
     * Only read by updateSendButton: while it is true the send button is drawn disabled.
     */
    private val sending = AtomicBoolean(false)

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! here assumes the
     * view still exists.
     */
    private var binding: ItemTicketBinding? = null
    private var mainActivity: MainActivity? = null


    /**
     * Resets the button to clickable with its normal label and shows an error dialog only while
     * the fragment is attached.
     */
    override fun showError(error: ErrorMessage) {
        binding!!.btNewVehicle.setClickEnabled(true)
        progressDialog = AppDialogs.createErrorDialog(requireActivity(), error, ErrorDismissListener(requireActivity(), 0))

        if (isAdded()){
            progressDialog?.show()
        }
        binding!!.btNewVehicle.text = getString(R.string.label_meu_veiculo)
    }

    /**
     * The isAdded guard skips UI work once the fragment has been detached. A load blanks the
     * button text and shows the progress bar, and ending it hides the bar, restores the label and
     * draws the button disabled.
     */
    override fun setLoading(loading: Boolean) {
        if (isAdded) {
            if (loading) {
                binding!!.progressBar.visibility = View.VISIBLE
                binding!!.btNewVehicle.text = ""
            } else {
                setEnabled(requireContext(), binding!!.btNewVehicle, false)
                binding!!.progressBar.visibility = View.GONE
                binding!!.btNewVehicle.text = getString(R.string.label_meu_veiculo)
            }
        }
    }

    /**
     * Disables clicks at once so a second tap cannot send a duplicate request while this one is in
     * flight; showError re-enables it.
     */
    private fun submitVehicle() {
        if (vehicleType != null) {
            binding!!.btNewVehicle.setClickEnabled(false)
            val user = appPreferenceHelper.getUser()
            // A missing user or a missing globalId both give an empty string, so the map never
            // holds null for this key.
            val globalId = user?.globalId ?: ""
            request = VehicleRequest(
            mutableMapOf(
                "plate" to binding!!.editTextPlacaLetras.text.toString(),
                "type" to vehicleType?.id.toString(),
                "model" to binding!!.editTextModel.text.toString(),
                "year" to binding!!.editTextYear.text.toString(),
                "state" to binding!!.autoCompleteState.text.toString(),
                "city" to binding!!.editTextCity.text.toString(),
                "userToken" to appPreferenceHelper.getUserToken().let {
                 // When the stored user token is empty, the default token is sent instead; any
                 // other value is sent as is.
                 if (it == ""){appPreferenceHelper.getDefaultToken()} else appPreferenceHelper.getUserToken()
                 },
                "globalid" to globalId)
            )
            try {
                // Offline input never reaches the presenter, and the network error goes through
                // the same showError path. Any exception here is logged and shown as the empty
                // error message.
                if (VehicleTimers.isNetworkConnected(requireContext())) {
                    request?.let { presenter.registerVehicle(it) }
                } else {
                    VehicleTimers.createErrorMessage(requireContext()).let { showError(it) }
                }
            } catch (e: Exception) {
                Log.e("Plataforma", "Error: ", e)
                VehicleTimers.createEmptyErrorMessage(requireContext()).let { showError(it) }
            }
        }else {
            Toast.makeText(context,"Escolha o tipo de ve\u00edculo", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets the button state from the sending flag alone; it runs once during view setup and again
     * after every plate edit.
     */
    private fun updateSendButton() {
        val plate = binding!!.editTextPlacaLetras.text.toString()
        if (sending.get()) {
            setEnabled(requireContext(), binding!!.btNewVehicle, false)
        } else {
            setEnabled(requireContext(), binding!!.btNewVehicle, true)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new component is built each time the view is created, so the helper and presenter come
        // from that build.
        val component = InteractorModule().apply { appConfig = ImageCacheConfig(context, false) }.build()

        appPreferenceHelper = component.provideCache()

        presenter =
            ViewPresenter(component.checkedCreditCardModule)
        presenter = component.provideFleetInteractor()

        binding = ItemTicketBinding.inflate(inflater, container, false)

        // The first vehicle type flagged as default is preselected
        appPreferenceHelper.info?.data?.vehicleTypes?.let { list ->
            adapter = VehicleTypeAdapter(list, requireActivity(), this)
            // first needs at least one list entry with isDefault true, otherwise it throws
            // NoSuchElementException. If the preferences have no type list, no adapter is made and
            // the type stays null.
            vehicleType = list.first { it.isDefault == true }
        }
        presenter.view = this
        presenter.context = requireContext()
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = activity as MainActivity

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
    }
    
    /**
     * Only IME_ACTION_DONE submits and returns true to consume the event; any other action returns
     * false and gets default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitVehicle()
            handled = true
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        // Releases the presenter's lock each time the fragment pauses.
        presenter.lock.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding!!.recyclerView.layoutManager = layoutManager
        // The adapter may still be null when the preferences held no vehicle types, and then the
        // list stays empty.
        binding!!.recyclerView.adapter = adapter
        binding!!.editTextYear.setOnEditorActionListener(this)
        val stateAdapter = ArrayAdapter(
            view.context,
            R.layout.item_state,
            resources.getStringArray(R.array.states)
        )
        binding!!.autoCompleteState.setAdapter(stateAdapter)
        updateSendButton()
        // Both the plate field and its confirmation field get the same input mask.
        binding!!.editTextPlacaLetras.setPlateInputMask()
        binding!!.editTextPlacaLetrasConfirm.setPlateInputMask()
        binding!!.btNewVehicle.setOnClickListener { submitVehicle() }
        binding!!.editTextPlacaLetras.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }
        })
        // Default city and state depend on the build the app was made for
        when {
            CommonUtils.isRecife -> {
                binding!!.editTextCity.setText("Recife")
                binding!!.autoCompleteState.setText("Pernambuco")
            }
            CommonUtils.isRiobranco -> {
                binding!!.editTextCity.setText("Rio Branco")
                binding!!.autoCompleteState.setText("Acre")
            }
            CommonUtils.isPelotas -> {
                binding!!.editTextCity.setText("Pelotas")
                binding!!.autoCompleteState.setText("Rio Grande do Sul")
            }
            CommonUtils.isZaeFozDoIguacu -> {
                binding!!.editTextCity.setText("Foz do Igua\u00e7u")
                binding!!.autoCompleteState.setText("Paran\u00e1")
            }
            CommonUtils.isSantos -> {
                binding!!.editTextCity.setText("Santos")
                binding!!.autoCompleteState.setText("S\u00e3o Paulo")
            }
            CommonUtils.isCuritiba -> {
                binding!!.editTextCity.setText("Curitiba")
                binding!!.autoCompleteState.setText("Paran\u00e1")
            }
            CommonUtils.isSaoJoseDosCampos -> {
                binding!!.editTextCity.setText("S\u00e3o Jos\u00e9 dos Campos")
                binding!!.autoCompleteState.setText("S\u00e3o Paulo")
            }
            CommonUtils.isBraganca -> {
                binding!!.editTextCity.setText("Bragan\u00e7a Paulista")
                binding!!.autoCompleteState.setText("S\u00e3o Paulo")
            }
        }
    }

    /**
     * Called with the type picked in the list, replacing the preselected default.
     */
    override fun onVehicleTypeSelected(type: VehicleType) {
        vehicleType = type
    }

    /**
     * Saves the vehicle only when the response carries data. It clears plate, model and year but
     * keeps city and state for the next entry.
     */
    override fun onVehicleRegistered(vehicleResponse: VehicleResponse) {
        vehicleResponse.data?.let {
            appPreferenceHelper.saveVehicle(it.vehicle)
        }
        request = null
        binding!!.editTextPlacaLetras.text?.clear()
        binding!!.editTextModel.text?.clear()
        binding!!.editTextYear.text?.clear()

        // The ViewModel is scoped to the activity, so other fragments in the same activity see
        // this empty selection.
        ViewModelProvider(requireActivity())[PurchaseHistoryViewModel::class.java].selectItem("")

        mainActivity?.navigateTo(R.id.homeFragment)
    }
}
