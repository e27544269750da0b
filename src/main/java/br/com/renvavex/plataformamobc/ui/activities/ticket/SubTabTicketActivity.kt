/*
 * Shows a user's tickets: the first ticket fills a top card chosen by its status state, and the
 * whole list fills a recycler of rows. Tickets reach the screen through onTicketsLoaded, which
 * stores them in AppPreferenceHelper and then redraws from storage; after each resume an interval
 * stream also rereads the stored tickets and redraws on every tick. Card buttons and list rows all
 * end in startTicketAction, which records actionTicket and then either opens the QR scanner or
 * shows a station-choice dialog whose pick is sent to the station presenter. The presenter answers
 * through onStationSelected, which opens ChooseBikeActivity with actionTicket and selectedStatus.
 * Because of this, selectedStatus must be set before each startTicketAction call, since the dialog
 * text, the request and the final screen all read it.
 */
package br.com.renvavex.plataformamobc.ui.activities.ticket

import adapter.BikeAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import br.com.renvavex.plataformamobc.ui.activities.bike.ChooseBikeActivity
import br.com.renvavex.plataformamobc.ui.activities.buypass.ConfirmBuyActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmNewBuyBikesActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.qrcode.QrCodeActivity
import colors.ColorStateLists
import com.google.android.gms.maps.model.LatLng
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import databinding.ActivitySubTabTicketBinding
import dialogs.DialogBuilder
import enums.BikeActionStatus
import enums.ScreenLanguagesEnum
import images.ImageTint
import injection.AppComponent
import listview.ListDecorator
import modules.AppModule
import preferences.AppPreferenceHelper
import presenter.TicketPresenter
import region.RegionConfig
import removecard.RemoveCardDialog
import rxextensions.StreamSubscriber
import rxhelpers.RxHelpers
import schedulers.SchedulerHolder
import station.BikeStationPresenter
import stations.StationRequest
import app.presenter.BikeStationView
import app.filter.FilterMode
import app.tickets.TicketActionListener
import stationfactory.BikeStationPresenterFactory
import streams.IntervalStream
import streams.SkipStream
import ticketfactory.TicketPresenterFactory
import ticketview.TicketView
import utils.ChronometerUtils
import utils.Constants
import utils.LocationUtils
import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.TimeUnit

class SubTabTicketActivity : BaseActivity(), TicketView, View.OnClickListener,
    BikeStationView, TicketActionListener {

    /**
     * Built in onCreate over bikeList; showTickets clears its items and refills them from each new
     * ticket list.
     */
    lateinit var bikeAdapter: BikeAdapter
    private var bikeList = ArrayList<Any>()

    lateinit var binding: ActivitySubTabTicketBinding
    lateinit var ticketPresenter: TicketPresenter
    lateinit var bikeStationPresenter: BikeStationPresenter
    lateinit var appPreferenceHelper: AppPreferenceHelper

    /**
     * Set by every click branch and by onTicketAction before an action starts. startTicketAction
     * reads it for the dialog text and the request's action, and onStationSelected passes it on to
     * ChooseBikeActivity.
     */
    var selectedStatus: BikeActionStatus = BikeActionStatus.AVAILABLE

    init {
        Timer()
    }

    /**
     * The ticker subscription made in onResume. It stays null until the first resume and is
     * disposed in onStop or by the next resume.
     */
    private var refreshSubscription: LambdaSubscriber<Long>? = null

    /**
     * The first ticket of the list last passed to showTickets, or null when that list was empty.
     * It drives the top card and most click branches.
     */
    private var ticket: Ticket? = null
    /**
     * The token of ticket, or an empty string when there is no ticket or it has no token. It is
     * sent with every renovation-mode change.
     */
    private var ticketToken: String = ""
    // The ticket whose action asks for a station: the top card's or a list row's.
    private var actionTicket: Ticket? = null

    /**
     * The trip card's action button is shown only when the ticket's status code equals this value.
     */
    private val tripStatusCode = 3
    /**
     * Set from the first saved station when the trip button is clicked. If no stations are saved,
     * it keeps its earlier value, or null.
     */
    private var stationLatLng: LatLng? = null

    /**
     * Keeps each Picasso Target reachable while its image loads. Picasso holds targets only
     * weakly, so without this reference the callback could be lost.
     */
    private val pendingDialogs = ArrayList<Any?>()
    private var screenLanguagesList: ArrayList<ScreenLanguages>? = null
    /**
     * The first screen-language entry whose screen is AUTOMATIC_RENOVATION. Its text labels the
     * renovation switch on the available card.
     */
    private var renovationLanguage: ScreenLanguages? = null

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding
        binding = ActivitySubTabTicketBinding.inflate(layoutInflater)
        // The root view must be set before the button and recycler setup below, which reach views
        // through binding.
        setContentView(binding.rootLayout)

        // Dependency injection
        val componentBuilder = AppComponent()
        componentBuilder.module = AppModule(this, false)
        val component = componentBuilder.build()
        ticketPresenter = TicketPresenterFactory.create(component.ticketPresenterProvider)
        bikeStationPresenter = BikeStationPresenterFactory.create(component.bikeStationPresenterProvider)
        appPreferenceHelper = component.appPreferenceHelper()
        // These presenters replace the factory-made ones from the two lines above, so the
        // instances from the component are the ones bound to this activity below.
        ticketPresenter = component.ticketPresenter()
        bikeStationPresenter = component.bikeStationPresenter()

        // Binds
        ticketPresenter.view = this
        // Both presenters report back through this activity's TicketView and BikeStationView
        // callbacks and use it as their context.
        ticketPresenter.context = this
        bikeStationPresenter.view = this
        bikeStationPresenter.context = this

        MainActivity()

        // Ui settings
        binding.availableCard.reserveButton.visibility =
            if (RegionConfig.hidesReservation() || RegionConfig.hidesTicketActions() || RegionConfig.hidesCardRemoval()) View.GONE else View.VISIBLE
        // The take button is hidden only when ticket actions are hidden. The reserve button above
        // is hidden when any one of three region flags is set.
        binding.availableCard.takeButton.visibility = if (RegionConfig.hidesTicketActions()) View.GONE else View.VISIBLE
        // The remove button shows only when neither reservations nor card removal is hidden by the
        // region.
        binding.tripCard.removeButton.visibility =
            if (!RegionConfig.hidesReservation() && !RegionConfig.hidesCardRemoval()) View.VISIBLE else View.GONE
        binding.addTicketButton.visibility = if (RegionConfig.hidesAddTicket()) View.GONE else View.VISIBLE

        // Buttons
        binding.addTicketButton.setOnClickListener { startTicketAction() }
        // Redraws the top card from the current ticket; nothing is reloaded.
        binding.tripCard.tripActionButton.setOnClickListener { updateTicketViews() }

        // Recycler
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.recyclerView.let {
            it.addItemDecoration(dividerItemDecoration)
            ListDecorator.decorate(it)
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(this)
            // The adapter gets bikeList, but showTickets later works through bikeAdapter.items.
            bikeAdapter = BikeAdapter(
                bikeList,
                this,
                appPreferenceHelper,
                this
            )
            it.adapter = bikeAdapter
        }

        // Buttons settings
        if (RegionConfig.hidesAddTicket()) {
            // When adding tickets is hidden, the reserve button is hidden again and gets no
            // listener, whatever visibility was set for it above.
            binding.availableCard.reserveButton.visibility = View.GONE
        } else {
            binding.availableCard.reserveButton.setOnClickListener(this)
        }
        // These buttons share onClick, which branches on the clicked view's id.
        binding.availableCard.takeButton.setOnClickListener(this)
        binding.reservedCard.takeReservedButton.setOnClickListener(this)
        binding.reservedCard.cancelReservationButton.setOnClickListener(this)
        binding.tripCard.removeButton.setOnClickListener(this)

        // Top bar
        binding.topBar.actionButton.setOnClickListener {
            // The top bar's button closes this screen.
            finish()
        }

        screenLanguagesList = appPreferenceHelper.getScreenLanguages()
        // A null list counts as empty, so renovationLanguage stays null and the renovation label
        // gets no text.
        for (languages in screenLanguagesList.orEmpty()) {
            if ("AUTOMATIC_RENOVATION" == languages.screen) {
                renovationLanguage = languages
                break
            }
        }

        val connectRenovationSwitch = binding.availableCard.renovationSwitch
        // ticket is null here unless tickets were already shown, which gives GONE;
        // updateTicketViews sets the visibility again for an available ticket.
        connectRenovationSwitch.visibility = getNotApplicableVisibility()

        // With no ticket yet, this leaves the switch unchecked. updateTicketViews later sets it
        // from the loaded ticket's mode.
        binding.availableCard.renovationSwitch.isChecked = "ON" == ticket?.renovationMode
        // By the time the click listener runs, the switch has already toggled. The new state is
        // therefore what gets sent: a switch that is now checked sends ON with ticketToken.
        binding.availableCard.renovationSwitch.setOnClickListener {
            ticketPresenter.changeRenovationMode(
                ticketToken,
                if (binding.availableCard.renovationSwitch.isChecked) "ON" else "OFF"
            )
        }

        // From the returned entries, the loop below picks the first one whose screen is
        // BUTTON_TRIP. If none matches, or the result is null, the title gets null text and shows
        // empty.
        val screenLanguageAddTicketButton = android.support.v4.media.session.StoredState.screenTexts(
            appPreferenceHelper,
            "appPreferenceHelper",
            ScreenLanguagesEnum.BUTTON_TRIP,
            "screenLanguagesEnum"
        )
        var languages: ScreenLanguages? = null

        if (screenLanguageAddTicketButton != null) {
            for (i in screenLanguageAddTicketButton.indices) {
                val candidate = screenLanguageAddTicketButton[i] as ScreenLanguages?
                if (candidate?.screen == "BUTTON_TRIP") {
                    languages = candidate
                    break
                }
            }
        }

        binding.topBar.titleText.text = languages?.text
        val topBarColor = ContextCompat.getColor(this, R.color.splash_background_tint)
        // Tints the top bar background with the same colour used for the title and buttons of the
        // station dialog.
        ImageTint.apply(binding.topBar.ivTopBackground, topBarColor)

    }

    // Ticket stuff
    override fun onTicketsLoaded(response: TicketsResponse) {
        // Saves the whole response, then its tickets and user when they are present. The list
        // shown is then read back from preferences, so the screen matches what the ticker will
        // reread later.
        appPreferenceHelper.saveTicketsResponse(response)
        response.data?.tickets?.let {
            appPreferenceHelper.saveTickets(it)
        }
        response.data?.user?.let {
            appPreferenceHelper.saveUser(it)
        }

        appPreferenceHelper.getTickets()?.let {
            showTickets(it)
        }
    }

    override fun onTicketsLoadError(errorMessage: ErrorMessage) {
    }

    override fun setLoadingVisible(show: Boolean) {
        if (show) {
            binding.loading.root.visibility = View.VISIBLE
        } else {
            binding.loading.root.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // The branch for the take button on the available card.
        if (v?.id == R.id.card_add_button) {
            // With an alert, the action starts only from the dialog's first button ("Sim"); the
            // second ("Não") only closes it.
            if (ticket?.hasAlert!!) {
                val alertBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                alertBuilder.setTitle("")
                alertBuilder.setMessage(ticket!!.alertMessage)

                alertBuilder.setNegativeButton(
                    getText(R.string.label_yes)
                ) { dialog: DialogInterface, _: Int ->
                    selectedStatus = BikeActionStatus.AVAILABLE
                    dialog.cancel()
                    this.startTicketAction()
                }
                alertBuilder.setPositiveButton(
                    getString(R.string.label_no)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                }
                alertBuilder.show()
            } else {
                // With no alert, the take action starts straight away.
                selectedStatus = BikeActionStatus.AVAILABLE
                this.startTicketAction()
            }
        } else if (v?.id == R.id.card_add_button_trip) {
            // Uses the first saved station's position as the distance target. Its latitude and
            // longitude must be non-null once any station is saved.
            val stationResponse = appPreferenceHelper.getStationResponse().data
            if (stationResponse != null && stationResponse.stations.isNotEmpty()) {
                val station = stationResponse.stations[0]
                stationLatLng = LatLng(station.latitude!!, station.longitude!!)
            }
            // Picks which placeholder token in the popup message gets replaced by the ticket's
            // station id.
            val stationId: String = if ("recife" == "bikes" || "recife" == "bicicletar" || "recife" == "bikesantos") {
                "<<stationNumber>>"
            } else {
                "<<stationId>>"
            }

            val okText = getString(R.string.ticket_take)
            var url: String?
            var popupMessage = ""
            // Comes from the tickets response saved by onTicketsLoaded. It is null when no
            // response has been saved.
            val popupAlert = appPreferenceHelper.getTicketsResponse().data

            // Above the distance limit the far image and message are used; at or below it, or when
            // the check is off or no tickets response is saved, the near ones are. A missing
            // distanceLimit falls back to 100.0, so with a distance of 150 the far pair is picked.
            if (popupAlert?.distanceCheckEnabled == true) {
                val distanceThreshold = popupAlert.distanceLimit ?: 100.0
                if (LocationUtils.distanceBetween(PlataformaMobcApplication.userLocation, stationLatLng) > distanceThreshold) {
                    url = popupAlert.farImageUrl
                    popupMessage = popupAlert.farMessage ?: ""
                } else {
                    url = popupAlert.nearImageUrl
                    popupMessage = popupAlert.nearMessage ?: ""
                }
            } else {
                url = popupAlert?.nearImageUrl
                popupMessage = popupAlert?.nearMessage ?: ""
            }
            // Fill the station placeholders of the popup message
            popupMessage = popupMessage
                .replace(stationId, ticket?.status?.stationId.toString())
                .replace("<<stationName>>", ticket?.status?.stationName.toString())
                .replace("<<positionNumber>>", ticket?.status?.positionNumber.toString())
            // The trip branch confirms a take. In the placeholders filled above, a missing station
            // id, name or position becomes the literal text "null", because toString on a null
            // gives that.
            selectedStatus = BikeActionStatus.AVAILABLE
            // Prepend the ticket's alert message
            if (ticket?.hasAlert!!) {
                // For example, an alert "Low battery" and message "Go to station 4" become "Low
                // battery.\n\nGo to station 4".
                popupMessage = ticket!!.alertMessage + ".\n\n" + popupMessage
            }
            // The confirm dialog appears only once the image has loaded, with that image as its
            // icon. A failed load shows nothing.
            val observer = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    showConfirmDialog(okText, popupMessage, BitmapDrawable(resources, bitmap)) {
                        startTicketAction()
                    }
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            // Holds the target until Picasso delivers the bitmap.
            pendingDialogs.add(observer)
            // With a null url no load starts, so no confirm dialog appears for this click.
            url?.let {
                Picasso.get().load(it).into(observer)
            }

        } else if (v?.id == R.id.card_add_button_reserve) {
            // Reserve goes straight to station choice with no confirmation.
            selectedStatus = BikeActionStatus.RESERVED
            this.startTicketAction()
        } else if (v?.id == R.id.card_add_button_reservation_cancel) {
            selectedStatus = BikeActionStatus.RESERVED_CANCEL
            // Cancelling a reservation asks for confirmation, and only when a ticket is shown.
            if (ticket != null) {
                val message = getString(R.string.ticket_cancel_reservation_question)
                showConfirmDialog("", message, null) {
                    startTicketAction()
                }
            }
        } else if (v?.id == R.id.card_remove) {
            // Opens RemoveCardDialog with the current ticket passed as a Parcelable argument.
            // Nothing happens when there is no ticket.
            ticket?.let {
                val fm: FragmentManager = supportFragmentManager
                val dialogFragment = RemoveCardDialog()
                val args = Bundle()
                args.putParcelable(Constants.ARG_TICKET, it)
                dialogFragment.arguments = args
                dialogFragment.targetFragment
                dialogFragment.show(fm, "remove_card")
            }
        }
    }

    //PRESENTERS AND DELEGATES
    //Bike station presenter
    override fun onStationsLoaded(response: StationResponse) {
    }

    override fun onStationSelected(response: StationResponse) {
        // The station response is saved before ChooseBikeActivity starts. actionTicket is the
        // ticket picked by the last startTicketAction call, not the top card's ticket in every
        // case.
        appPreferenceHelper.saveStationResponse(response)
        val reserveBike = Intent(this, ChooseBikeActivity::class.java)
        // The whole Ticket object is sent under this key, not only its token.
        reserveBike.putExtra("EXTRA_TICKET_TOKEN", actionTicket)
        reserveBike.putExtra(
            "RESERVAR_RETIRAR_STATION_BIKE", selectedStatus as Parcelable
        )
        startActivity(reserveBike)
    }

    override fun onRequestError(errorMessage: ErrorMessage) {
    }
    // A list row's button: the action starts for that row's ticket; the top card keeps its own.
    override fun onTicketAction(ticket: Ticket, mode: FilterMode) {
        // The row's mode becomes the action for the station dialog and for the request that
        // follows.
        selectedStatus = mode
        startTicketAction(ticket)
    }
    //END PRESENTERS AND DELEGATES

    //HANDLE REGION HELPERS
    private fun startTicketAction(forTicket: Ticket? = ticket) {
        // Stored here because the station answer comes back later through onStationSelected, which
        // needs to know which ticket the action was for.
        actionTicket = forTicket
        if ("recife" == "bikesjc" || "recife" == "pelotas") {
            val intent = Intent(this, QrCodeActivity::class.java)
            intent.putExtra(
                Constants.EXTRA_TICKET_ID, ticket?.ticketId.toString()
            )
            // The scanner's answer is handled in onActivityResult under REQUEST_QR_CODE.
            startActivityForResult(intent, Constants.REQUEST_QR_CODE)
        } else {
            // A one-element array, so the dialog callback can write the chosen index into it.
            val ticketActions = arrayOf("")
            val dialog = DialogBuilder(this)
            dialog.title = this.getString(R.string.ticket_choose_station)
            dialog.content =
                if (selectedStatus.value == "RESERVED") {
                    this.getString(R.string.ticket_choose_station_reserve)
                } else {
                    this.getString(R.string.ticket_choose_station_take)
                }
            // The map's stored stations are the choices; the chosen one is asked for this action.
            val stations = appPreferenceHelper.getStations()
            // For example, station 12 named "Centro" is listed as "12 - Centro". The list keeps
            // the same order as stations, so the dialog's index maps straight back.
            dialog.items = stations.map { "${it.stationId} - ${it.name}" }
            dialog.selectedIndex = 2
            // Sends the request for the picked station, with the user token, the action ticket's
            // token and selectedStatus. A missing token is sent as an empty string.
            dialog.singleChoiceCallback = DialogBuilder.SingleChoiceCallback { _, _, which, _ ->
                ticketActions[0] = which.toString()
                bikeStationPresenter.submitRequest(StationRequest("ws81", mapOf("userToken" to appPreferenceHelper.token.orEmpty(),
                    "ticketToken" to forTicket?.token.orEmpty(), "action" to selectedStatus.value, "stationId" to stations[which].stationId.toString())))
                true
            }
            dialog.hintText = ""
            dialog.prefillText = ""
            dialog.alwaysCallSingleChoice = true
            dialog.titleColor = ContextCompat.getColor(this, R.color.splash_background_tint)
            dialog.titleColorSet = true
            dialog.contentColor =
                ContextCompat.getColor(this, R.color.splash_background_tint)
            dialog.positiveColor =
                ColorStateLists.fromColor(this, ContextCompat.getColor(this, R.color.splash_background_tint))
            dialog.positiveColorSet = true
            dialog.negativeColor =
                ColorStateLists.fromColor(this, ContextCompat.getColor(this, R.color.splash_background_tint))
            dialog.negativeColorSet = true
            dialog.negativeText = this.getString(R.string.profile_cancel)
            ContextCompat.getDrawable(this, R.drawable.ic_station)?.let {
                dialog.icon = it
            }
            dialog.show()
        }
    }

    /**
     * Results from the QR scanner and from the request code used in the first check below both
     * arrive here. The two checks are independent, so both can run for one result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && requestCode == 111) {
            // A successful result for that request opens one of the two confirm-buy screens,
            // chosen by this condition.
            if ("recife" == "santos" || "recife" == "bikevitoria") {
                openActivity(Bundle(), ConfirmBuyActivity::class.java)
            } else {
                openActivity(Bundle(), ConfirmNewBuyBikesActivity::class.java)
            }
        }
        // A QR result with data and a non-empty message shows that message as HTML in a dialog
        // that cannot be dismissed. Its only button finishes this screen, and without window focus
        // the dialog is not shown.
        if (requestCode == Constants.REQUEST_QR_CODE && data != null) {
            var ticketMessage = data.getStringExtra(Constants.EXTRA_QR_MESSAGE)
            if (ticketMessage == null) {
                ticketMessage = ""
            }
            if (ticketMessage != "") {
                val alertDrawable = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_alert
                )
                val alertTitle = getString(R.string.error_title)
                val alertButton = getString(R.string.close_app)
                val listener = DialogBuilder.ButtonCallback { _, _ -> finish() }
                val dialog = DialogBuilder(this)
                dialog.useLightTheme()
                dialog.centerTitle()
                dialog.icon = alertDrawable
                dialog.title = alertTitle
                dialog.content = Html.fromHtml(ticketMessage)
                dialog.positiveText = alertButton
                dialog.centerContent()
                dialog.centerButtons()
                dialog.buttonCallback = listener
                dialog.cancelable = false
                dialog.canceledOnTouchOutside = false
                if (this.hasWindowFocus()) {
                    dialog.show()
                }
            }
        }
    }
    //END HANDLE REGION HELPERS

    //HELPERS
    fun getNotApplicableVisibility(): Int {
        // For example, "ON" or "OFF" gives VISIBLE, while a null mode or "NOT_APPLICABLE" gives
        // GONE.
        return if (ticket?.renovationMode != null && "NOT_APPLICABLE" != ticket?.renovationMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // Shows the first ticket and refills the adapter with the ticket list
    fun showTickets(tickets: ArrayList<Ticket>) {
        binding.scrollView.visibility = View.VISIBLE
        // The old rows are removed and the recycler is told at once. Only then are the new tickets
        // added below.
        bikeAdapter.items.clear()
        bikeAdapter.notifyDataSetChanged()
        // Only the first ticket is kept for the top card; with an empty list the empty layout
        // shows instead.
        ticket = tickets.firstOrNull()
        ticketToken = ticket?.token ?: ""
        if (ticket != null) {
            binding.emptyLayout.visibility = View.GONE
            updateTicketViews()
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
        }
        val ticketStream = SkipStream(
            io.reactivex.Flowable.fromIterable(tickets),
            0
        )
        // Each emitted ticket is appended to the adapter, which is notified once when the stream
        // completes. An error only prints its trace.
        val consumer = { item: Ticket ->
            bikeAdapter.items.add(item)
        }
        val errorConsumer = { error: Throwable ->
            error.printStackTrace()
        }
        val callbackCompleted = {
            bikeAdapter.notifyDataSetChanged()
        }

        StreamSubscriber.subscribeBy(ticketStream, errorConsumer, callbackCompleted, consumer)
    }

    fun updateTicketViews() {
        // Shows exactly one card for BLOCKED, AVAILABLE, TRIP or RESERVED. Any other state, or a
        // null ticket, leaves the cards as they were.
        val ticketState = ticket?.status?.state
        if ("BLOCKED" == ticketState) {
            binding.blockedCard.cardLayout.visibility = View.VISIBLE
            binding.tripCard.cardLayout.visibility = View.GONE
            binding.availableCard.cardLayout.visibility = View.GONE
            binding.reservedCard.cardLayout.visibility = View.GONE
            binding.blockedCard.nameText.text = ticket?.name
            binding.blockedCard.numberText.text = ticket?.number
            binding.blockedCard.positionText.text = ticket?.status?.positionNumber.toString()
            binding.blockedCard.bikeNumberText.text = ticket?.status?.bikeNumber.toString()
            binding.blockedCard.stationText.text = "${ticket?.status?.stationId} - ${ticket?.status?.stationName}"
            if (selectedStatus == BikeActionStatus.AVAILABLE) {
                getString(R.string.ticket_take)
            } else {
                getString(R.string.ticket_reserve)
            }
        } else if ("AVAILABLE" == ticketState) {
            binding.availableCard.cardLayout.visibility = View.VISIBLE
            binding.tripCard.cardLayout.visibility = View.GONE
            binding.reservedCard.cardLayout.visibility = View.GONE
            binding.blockedCard.cardLayout.visibility = View.GONE
            binding.availableCard.nameText.text = ticket?.name
            binding.availableCard.numberText.text = ticket?.number
            binding.availableCard.descriptionText.text = ticket?.description
            binding.availableCard.renovationText.text = renovationLanguage?.text

            if (ticket?.highlighted == true) {
                binding.availableCard.cardBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.ticket_highlighted))
            } else {
                binding.availableCard.cardBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.splash_background_tint))
            }

            // Here the switch is checked for any mode other than OFF, including a null one.
            binding.availableCard.renovationSwitch.isChecked = "OFF" != ticket?.renovationMode
            binding.availableCard.renovationSwitch.visibility = getNotApplicableVisibility()
            binding.availableCard.renovationText.visibility = getNotApplicableVisibility()

        } else if ("TRIP" == ticketState) {
            binding.tripCard.cardLayout.visibility = View.VISIBLE
            binding.availableCard.cardLayout.visibility = View.GONE
            binding.reservedCard.cardLayout.visibility = View.GONE
            binding.blockedCard.cardLayout.visibility = View.GONE
            binding.tripCard.nameText.text = ticket?.name
            binding.tripCard.numberText.text = ticket?.number
            binding.tripCard.tripActionButton.visibility =
                if (ticket != null && ticket?.status?.code != null && ticket?.status?.code == tripStatusCode)
                    View.VISIBLE
                else
                    View.GONE
            binding.tripCard.bikeNumberText.text = ticket?.status?.bikeNumber.toString()
            // Restarts the trip chronometer, keyed by the ticket id as text. In the TRIP state,
            // startTime and running must be non-null.
            ChronometerUtils.start(
                ticket?.ticketId.toString(),
                ticket?.status?.startTime!!,
                binding.tripCard.chronometer,
                ticket?.status?.running!!
            )
        } else if ("RESERVED" == ticketState) {
            getString(R.string.ticket_reserve)
            binding.reservedCard.cardLayout.visibility = View.VISIBLE
            binding.tripCard.cardLayout.visibility = View.GONE
            binding.availableCard.cardLayout.visibility = View.GONE
            binding.blockedCard.cardLayout.visibility = View.GONE
            binding.reservedCard.nameText.text = ticket?.name
            binding.reservedCard.numberText.text = ticket?.number
            binding.reservedCard.positionText.text = ticket?.status?.positionNumber.toString()
            binding.reservedCard.bikeNumberText.text = ticket?.status?.bikeNumber.toString()
            binding.reservedCard.stationText.text = "${ticket?.status?.stationId} - ${ticket?.status?.stationName}"
            // The reservation timer uses the same keyed chronometer. The status, its startTime and
            // running must all be non-null here.
            ChronometerUtils.start(
                ticket?.ticketId.toString(),
                ticket?.status!!.startTime!!,
                binding.reservedCard.chronometer,
                ticket?.status!!.running!!
            )
        }
    }

    /**
     * Yes dismisses the dialog and runs commitAction, and No only cancels it. Without window focus
     * the dialog is not shown, and the action does not run.
     */
    fun showConfirmDialog(title: String, message: String, icon: BitmapDrawable?, commitAction: () -> Unit) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setIcon(icon)
        builder.setNegativeButton(
            getText(R.string.label_no)
        ) { dialog: DialogInterface, _: Int ->
            dialog.cancel()
        }
        builder.setPositiveButton(
            getString(R.string.label_yes)
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            commitAction()
        }

        if (this.hasWindowFocus()) {
            builder.show()
        }
    }
    //END HELPERS

    override fun onResume() {
        super.onResume()
        val unit = TimeUnit.SECONDS
        val scheduler = SchedulerHolder.timerScheduler
        RxHelpers.requireNonNull(unit, "unit is null")
        RxHelpers.requireNonNull(scheduler, "scheduler is null")
        // A tick stream with an initial value of 0 and a period value of 300 on the timer
        // scheduler, delivered on the observe scheduler. Each tick rereads the saved tickets and
        // redraws the screen.
        val ticker = IntervalStream(maxOf(0L, 0L), maxOf(0L, 300L), scheduler)
            .observeOn(SchedulerHolder.observeScheduler)
        // A resume without a stop still holds the earlier ticker, which is disposed first.
        refreshSubscription?.dispose()
        val subscriber = LambdaSubscriber<Long>(
            { _: Long ->
                appPreferenceHelper.getTickets()?.let { showTickets(it) }
            },
            RxHelpers.ERROR_HANDLER,
            RxHelpers.EMPTY_ACTION,
            FlowableInternalHelper.RequestMax.INSTANCE
        )
        ticker.subscribe(subscriber)
        // Kept so onStop, or the next resume, can dispose this subscription.
        refreshSubscription = subscriber
    }

    override fun onStop() {
        super.onStop()
        // True only when a subscription exists and is not yet disposed. A null subscription skips
        // the dispose.
        if (false == refreshSubscription?.isDisposed) {
            println("stopped")
            refreshSubscription?.dispose()
        }
    }
}
