package app.ui.map

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alerts.AlertDialogBuilder
import app.base.BaseFragment
import app.core.ViewPresenter
import app.di2.InteractorModule
import app.errors.AnimationState
import app.errors.AnimationStateCache
import app.errors.AppDialogs
import app.ui.binding.BikeBackLayoutBinding
import app.ui.binding.BikeFrontLayoutBinding
import app.ui.pager.VehiclePagerAdapter
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.irregularity.IrregularityPopupActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import callbacks.ButtonCallback
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import config.ImageCacheConfig
import errors.ErrorDismissListener
import messaging.MessageListener
import preferences.AppPreferenceHelper
import status.VehicleActivationState
import enuns.ParkingTypeEnum

/** The map screen (home): the map with the cards of the user's vehicles and the stations. */
class MapFragment : BaseFragment(), MessageListener, ButtonCallback {
    lateinit var appPreferenceHelper: AppPreferenceHelper
    lateinit var presenter: ViewPresenter
    lateinit var binding: MapBinding
    lateinit var user: User
    lateinit var adapter: VehiclePagerAdapter
    var map: GoogleMap? = GoogleMap()
    var heatMapOverlay: TileOverlay? = null

    /** The route drawn to the selected card's vehicle, if any. */
    var mapViewWrapper: TileOverlay? = null

    /** Whether this map screen already showed the stored irregularity popup. */
    private var popupShown = false

    /** What the cards show: the user's tickets and vehicles (the stations are on the map). */
    val cardItems = ArrayList<Any>()

    val main: MainActivity
        get() = requireActivity() as MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapBinding.inflate(inflater, container)
        val component = InteractorModule().apply { appConfig = ImageCacheConfig(requireContext(), false) }.build()
        appPreferenceHelper = component.provideCache()
        presenter = component.provideActiveVehicleInteractor()
        presenter.view = this
        presenter.context = requireContext()
        adapter = VehiclePagerAdapter().also {
            it.activity = requireActivity()
            it.buttonCallback = this
            it.items = ArrayList()
            it.mapsFragment = this
            it.preferenceHelper = appPreferenceHelper
        }
        binding.cards.adapter = adapter
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setLoading(true)
        presenter.loadActiveVehicles(appPreferenceHelper.getUserToken())
    }

    override fun onPause() {
        super.onPause()
        presenter.clearSubscriptions()
    }

    /** The rent button of a bike card: the cards close so the map is free for the rental. */
    fun viewBeforeCloseCard(v: View) {
        binding.cards.visibility = View.GONE
    }

    fun setLoading(loading: Boolean) {
        binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** A stored user with irregularities due gets the popup that asks to pay them, once per map screen. */
    fun showIrregularityPopup() {
        if (!popupShown && appPreferenceHelper.getUser()?.irregularityPopup != null) {
            popupShown = true
            startActivity(Intent(requireContext(), IrregularityPopupActivity::class.java))
        }
    }

    /** Rebuilds the cards from the stored tickets and vehicles. */
    fun updateStations() {
        cardItems.clear()
        appPreferenceHelper.getTickets()?.let { cardItems.addAll(it) }
        cardItems.addAll(appPreferenceHelper.getActiveVehicles())
        adapter.setItems(ArrayList(cardItems))
    }

    /** A card's action: register opens the form, activate/renew/regularize the purchase, deactivate ends the parking. */
    fun handleVehicleAction(vehicle: Vehicle, state: VehicleActivationState) {
        when (state) {
            VehicleActivationState.CADASTRAR -> main.navigateTo(R.id.vehicleFormFragment)
            VehicleActivationState.DESATIVAR -> presenter.deactivateVehicle(vehicle.plate ?: "", appPreferenceHelper.getUserToken())
            else -> startActivity(Intent(requireContext(), ConfirmBuyZaeActivity::class.java).putExtra("EXTRA_VEHICLE", vehicle).apply {
                if (state == VehicleActivationState.RENOVAR) putExtra("EXTRA_PARKING_TYPE_ENUM", ParkingTypeEnum.RENOVAR)
            })
        }
    }

    /** Draws the route to the selected vehicle (its point, over the map). */
    fun requestRoute() {
        val vehicle = adapter.items.getOrNull(binding.cards.currentItem) as? Vehicle ?: return
        val usage = vehicle.usage ?: return
        mapViewWrapper = map?.addTileOverlay(listOf(com.google.android.gms.maps.model.LatLng(usage.latitude, usage.longitude ?: 0.0)))
    }

    fun showStationInfo(station: BikeStation) = info(station.name, "${station.address ?: ""}\n${station.bikeQuantity ?: 0}")

    private fun info(title: String?, message: String?) {
        AlertDialogBuilder(requireActivity()).apply {
            showTitle(); showMessage(); showPositiveButton()
            this.title = title
            this.message = message
            positiveText = getString(android.R.string.ok)
        }.show()
    }

    override fun viewUserSignature(subscription: String?) = info(getString(R.string.bike_ticket), subscription)

    override fun doOpenModalBike() = info(getString(R.string.bike_ticket), getString(R.string.bike_single_ride))

    override fun viewTicketItens(id: String?) = info(getString(R.string.bike_ticket_items), id)

    override fun startTravel(v: View, front: BikeFrontLayoutBinding, back: BikeBackLayoutBinding, plate: String?) =
        doCarouselAnimLimit(v, front, back, plate)

    override fun stopTravel(plate: String?, front: BikeFrontLayoutBinding, back: BikeBackLayoutBinding) =
        doCarouselAnimLimit(back.root, back, front, plate)

    override fun showModalMessageDialog(plate: String?, type: Int, extra: Int) =
        info(plate, getString(if (type.toString() == app.ui.bike.ScreenContent.CLOSE_TEXT) R.string.bike_close else R.string.bike_add_time))

    override fun viewPriceBike() = info(getString(R.string.bike_see_price), getString(R.string.bike_single_ride))

    /** Turns a card from the face shown to the other one, and keeps which face shows. */
    override fun doCarouselAnimLimit(v: View, shown: ViewBinding, hidden: ViewBinding, plate: String?) {
        shown.root.visibility = View.GONE
        hidden.root.visibility = View.VISIBLE
        AnimationStateCache.states[plate ?: ""] = AnimationState().apply { isFlipped = hidden !is BikeFrontLayoutBinding && hidden.root.id != R.id.layoutLimiteActiveBikeFront }
    }

    override fun showError(error: ErrorMessage) {
        setLoading(false)
        AppDialogs.createErrorDialog(requireActivity(), error, ErrorDismissListener(requireActivity(), 0)).show()
    }
}
