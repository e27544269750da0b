/*
 * Shows the status of the user's first ticket and keeps a GPS speed listener running while the
 * screen exists. onCreate builds a presenter from an injected component, asks for fine location
 * permission, and starts location updates through SpeedActivityHolder only when the GPS provider
 * is on; the activity and listener are shared through that holder's companion fields. onResume
 * builds a TicketRequest from stored preferences and asks the presenter for fines, or shows an
 * error when offline. showTickets, showError and showProgress are the results side of that
 * request, and onDestroy removes the listener and clears the shared holder fields.
 */
package br.com.renvavex.plataformamobc.ui.activities.bike

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import br.com.renvavex.plataformamobc.ui.activities.ticket.SubTabTicketActivity
import config.ImageCacheConfig
import app.ui.binding.SpeedBinding
import app.di2.InteractorModule
import factory.TicketPresenterFactory
import app.presenter.BikeStationListener
import app.speed.SpeedActivityHolder
import app.speed.SpeedListener
import navigation.TicketNavigation
import permissions.PermissionUtils
import preferences.AppPreferenceHelper
import app.ui.presenter.ScreenPresenter
import requests.TicketRequest
import app.errors.AppDialogs
import errors.ErrorDismissListener
import util.NetworkUtils
import views.OnRefreshListener

class SpeedActivity : MaskInputCallback(), OnRefreshListener,
    TicketNavigation {
  lateinit var binding: SpeedBinding
  lateinit var ticketPresenter: ScreenPresenter
  /**
   * Stays null until onCreate reaches the holder setup; onDestroy clears the holder's shared
   * fields only when it is non-null.
   */
  var locationHelper: SpeedActivityHolder? = null
  lateinit var appPreferenceHelper: AppPreferenceHelper


  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SpeedBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)

    // dependency injection
    val component =
      InteractorModule().apply {
        appConfig = ImageCacheConfig(this@SpeedActivity, showLogs = false)
      }.build()

    appPreferenceHelper = component.provideCache()

    ticketPresenter =
      TicketPresenterFactory.create(
        component.ticketPresenterProvider,
      )
    // ticketPresenter ends up as this component presenter, with its view and context set to this
    // activity.
    val presenter = component.provideTicketPresenter()
    ticketPresenter = presenter
    presenter.view = this
    ticketPresenter.context = this


    // Any failure in permission or location setup is only printed, so the screen still loads and
    // the toolbar click listener below is still set.
    try {
      if (
        PermissionUtils.checkPermission(
          applicationContext,
          Manifest.permission.ACCESS_FINE_LOCATION,
        ) !=
          PackageManager.PERMISSION_GRANTED
      ) {
        // The request does not block: location setup continues at once, whatever the user later
        // answers.
        ActivityCompat.requestPermissions(
          this,
          arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
          101,
        )
      }

      val locationManager =
        getSystemService(Context.LOCATION_SERVICE) as LocationManager

      locationHelper =
        SpeedActivityHolder().apply {
          owner = this@SpeedActivity
          // The listener is stored on the holder's companion, not on this instance, so it is
          // shared state that onDestroy reads back.
          SpeedActivityHolder.listener = SpeedListener()
        }

      // Updates start only when the GPS provider is enabled; otherwise the holder is told to stop.
      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        locationHelper?.requestUpdates(applicationContext)
        if (locationHelper != null) {
          SpeedActivityHolder.activity = this@SpeedActivity
        }
      } else {
        locationHelper?.stop()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    binding.toolbar.btnLogin.setOnClickListener(BikeStationListener(this, DEFAULT_INDEX))
  }

  override fun onDestroy() {
    // Removes the shared listener from the holder's location manager, then nulls the manager so no
    // stale reference outlives this activity.
    locationHelper?.let {
      try {
        SpeedActivityHolder.locationManager?.let { locationManager ->
          SpeedActivityHolder.listener?.let { listener ->
            locationManager.removeUpdates(listener)
          }
        }
        SpeedActivityHolder.locationManager = null
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    locationHelper?.let { SpeedActivityHolder.activity = null }
    locationHelper = null
    super.onDestroy()
  }

  public override fun onResume() {
    super.onResume()
    val user = appPreferenceHelper.getUser()
    val name = user?.getName() ?: ""
    val token = appPreferenceHelper.token
    val userId = appPreferenceHelper.getUserId()
    // An empty stored vehicle id falls back to the default vehicle id.
    val vehicleId =
      if (appPreferenceHelper.getVehicleId() == "") {
        appPreferenceHelper.getDefaultVehicleId()
      } else {
        appPreferenceHelper.getVehicleId()
      }

    val ticketRequest =
      TicketRequest(
        userId = userId,
        vehicleId = vehicleId,
        plateNumber = name,
        lastName = token,
      )

    // Offline builds a network error message; any exception from the fetch is logged and shown as
    // an empty error message.
    try {
      if (NetworkUtils.isNetworkConnected(this)) {
        ticketPresenter.fetchVehicleFines(ticketRequest)
      } else {
        val errorMessage = NetworkUtils.createErrorMessage(this)
        showError(errorMessage)
      }
    } catch (e: Exception) {
      Log.e("Plataforma", "Error: ", e)
      NetworkUtils.createEmptyErrorMessage(this).apply { showError(this) }
    }
  }

  override fun showError(errorMessage: ErrorMessage) {
    showProgress(false)
    // Without window focus no dialog appears, so the error is dropped after the progress bar is
    // handled.
    if (hasWindowFocus()) {
      AppDialogs.createErrorDialog(this, errorMessage, ErrorDismissListener(this, 0)).show()
    }
  }

  override fun showProgress(isShow: Boolean) {
    if (isShow) {
      binding.loading.progressBar.visibility = View.VISIBLE
    } else {
      // Hiding happens only with window focus, so the bar can stay visible if focus is lost.
      if (hasWindowFocus()) {
        binding.loading.progressBar.visibility = View.GONE
      }
    }
  }

  override fun showTickets(ticketsResponse: TicketsResponse) {
    appPreferenceHelper.saveTickets(ticketsResponse)
    val tickets = ticketsResponse.getData()
    // Only the first ticket's status is shown; an empty or missing list leaves the label empty.
    val firstTicket = tickets?.getTickets()?.firstOrNull()
    val status = firstTicket?.getStatus()
    binding.tvStatus.text = status?.getDescription().orEmpty()
    // Detail, icons and divider appear only for status code 3; any other code, or no status, hides
    // them while the description text is still set.
    if (status != null && status.getCode() == 3) {
      binding.tvStatusDetail.text = status.getDetail().toString()
      binding.tvStatusDetail.visibility = View.VISIBLE
      binding.ivStatusIcon.visibility = View.VISIBLE
      binding.divider.visibility = View.VISIBLE
      binding.ivLevel.visibility = View.VISIBLE

      // icon for the bike's status level
      val imageResource =
        when (status.getLevel()) {
          0 -> R.drawable.ic_bike_green
          1 -> R.drawable.ic_bike_yellow
          2 -> R.drawable.ic_bike_red
          3 -> R.drawable.ic_bike_orange
          else -> R.drawable.ic_bike_black
        }
      binding.ivLevel.setImageResource(imageResource)

    } else {
      binding.tvStatusDetail.visibility = View.GONE
      binding.ivStatusIcon.visibility = View.GONE
      binding.ivLevel.visibility = View.GONE

      binding.divider.visibility = View.GONE
    }
  }

  /**
   * Warnings are ignored on this screen.
   */
  override fun showWarning(errorMessage: ErrorMessage) {}

  override fun openTicketList() {
    // Finishing before opening the list keeps this screen off the back stack.
    this.finish()
    openActivity(SubTabTicketActivity::class.java)
  }

  companion object {
    const val DEFAULT_INDEX: Int = 0
  }
}
