package app.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.core.ViewPresenter
import app.di2.InteractorModule
import app.errors.BikeStationMapHelper
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay
import config.ImageCacheConfig
import errors.ErrorDismissListener
import messaging.MessageListener
import preferences.AppPreferenceHelper

/** The map screen (home): the map with the cards of the user's vehicles and the stations. */
class MapFragment : BaseFragment(), MessageListener {
    lateinit var appPreferenceHelper: AppPreferenceHelper
    lateinit var presenter: ViewPresenter
    lateinit var binding: MapBinding
    lateinit var user: User
    var map: GoogleMap? = GoogleMap()
    var heatMapOverlay: TileOverlay? = null

    /** What the cards show: the user's vehicles in use, then the stations. */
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

    /** Rebuilds the cards from the stored vehicles and stations. */
    fun updateStations() {
        cardItems.clear()
        cardItems.addAll(appPreferenceHelper.getActiveVehicles())
        cardItems.addAll(appPreferenceHelper.getStations())
    }

    override fun showError(error: ErrorMessage) {
        setLoading(false)
        BikeStationMapHelper.createErrorDialog(requireActivity(), error, ErrorDismissListener(requireActivity(), 0)).show()
    }
}
