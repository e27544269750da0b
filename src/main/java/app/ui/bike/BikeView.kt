/*
 * Builds the card view for one list item, which is either a Ticket or a Vehicle. createView picks
 * a layout from the item's type and state, fills it with text from the cached screen-language
 * list, and wires its clicks to ButtonCallback or MapFragment. For in-use vehicles it shares timer
 * and flip state with AnimationStateCache, keyed by plate, so a rebuilt card resumes its
 * chronometer and shows the side that was last displayed. equals, hashCode and toString cover the
 * six constructor values only.
 */
package app.ui.bike

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LayoutHolder
import app.errors.AnimationStateCache
import app.errors.BikeTimerState
import app.errors.VehicleTimers
import preferences.AppPreferenceHelper
import app.ui.binding.BikeCardBinding
import app.ui.binding.BikeLimitBinding
import app.ui.binding.ItemVehicleBinding
import app.ui.callback.ButtonCallback
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.data.models.Vehicle

/**
 * Holds everything needed to build one card. equals and hashCode compare these constructor values,
 * so two instances built from equal inputs are equal.
 */
class BikeView(
    val inflater: LayoutInflater,
    val item: Any,
    val viewGroup: ViewGroup,
    val buttonCallback: ButtonCallback,
    val mapsFragment: MapFragment,
    val appPreferenceHelper: AppPreferenceHelper
) {

    val animation: Animation = AnimationUtils.loadAnimation(inflater.context, R.anim.rotate_full)
    /**
     * Read once when the instance is created, so later preference changes are not seen by this
     * instance. If it is null, every language lookup below yields null and the card keeps its
     * layout's default text.
     */
    val languageList: ArrayList<ScreenLanguages>? = appPreferenceHelper.getScreenLanguages()

    /**
     * Infla e configura a view do cartão conforme o tipo do item
     * (bilhete ou veículo).
     */
    fun createView(): ViewGroup {
        // The branches below inflate with attachToRoot false, so the caller must add the returned
        // view to a parent.
        val context = inflater.context

        // Because item is a val, the is-check smart-casts it to Ticket inside that branch. Each
        // branch yields a ViewGroup, which becomes the method's result.
        return when (item) {

            // ---------------- CASO TICKET ----------------
            is Ticket -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_active_car, viewGroup, false)
                val binding = LayoutHolder.bindTicketCard(view)

                // The branches are checked in order, so a Ticket of type default or avulso uses
                // item_active_car even when it is inactive. The inactive check only applies to
                // other types.
                if (item.type == "default") {
                    // find returns the first entry with this key, or null, in which case the texts
                    // are not set.
                    val bikeItem = languageList?.find { it.key == "BIKE_CARD_ASSINATURA" }
                    bikeItem?.let {
                        binding.descriptionTicket.text = it.description
                        binding.valueCrs.text = it.text
                    }

                    binding.descriptionTicket.setOnClickListener {
                        buttonCallback.viewUserSignature(item.subscription)
                    }
                }
                else if (item.type == "avulso") {
                    // Same lookup as the default branch with a different key. The click here opens
                    // the bike modal instead of the signature screen.
                    val bikeItem = languageList?.find { it.key == "BIKE_CARD_AVULSO" }
                    bikeItem?.let {
                        binding.valueCrs.text = it.text
                        binding.descriptionTicket.text = it.description
                    }

                    binding.descriptionTicket.setOnClickListener {
                        buttonCallback.doOpenModalBike()
                    }
                    (binding.c as AppCompatImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bike_card_red))
                }
                else if (item.active != true) {
                    val viewItens = LayoutInflater.from(context).inflate(R.layout.item_vehicle, viewGroup, false)
                    val bindingItemVehicle = ItemVehicleBinding.bind(viewItens)

                    bindingItemVehicle.labelDuration.setOnClickListener {
                        buttonCallback.viewTicketItens(item.id)
                    }

                    bindingItemVehicle.labelStartTime.text = item.startTime
                    bindingItemVehicle.valueCrs.text = item.value

                    // This return leaves createView at once. The item_active_car view inflated
                    // above is not returned. Only this branch uses item_vehicle, and it shows the
                    // start time and value from the ticket.
                    return viewItens as ConstraintLayout
                }
                // Reached by default, avulso and active tickets of any other type. The last case
                // gets no text or click handlers.
                binding.root as ViewGroup
            }

            // ---------------- CASO VEÍCULO ----------------
            else -> {
                // Any item that is not a Ticket must be a Vehicle, or this cast throws
                // ClassCastException.
                item as Vehicle
                val plate = item.plate
                // A null plate uses the empty-string key, so every plate-less vehicle shares one
                // entry in both caches. A missing entry leaves animationState null.
                val animationState = AnimationStateCache.states[plate ?: ""]
                val usage = item.usage

                // Only a status of exactly 3 selects the item_active layout. Any other status, or
                // a null usage, selects item_bike_limit.
                if (usage?.status == 3) {

                    // ---------- VEÍCULO EM USO ----------
                    val inflateParent = LayoutInflater.from(context).inflate(R.layout.item_active, viewGroup, false)
                    val binding = BikeCardBinding.bind(inflateParent)
                    val bindingBack = binding.layoutActiveBikeBack
                    val bindingFront = binding.layoutActiveBikeFront

                    // Reinicia cronômetro
                    val timerCache = AnimationStateCache.vehicles[plate ?: ""]
                    // The !! throws NullPointerException when usage or timeInSeconds is null, so
                    // this branch needs both.
                    val duration = item.usage?.timeInSeconds!!

                    // A running cached timer is reused, but its remaining time is set again from
                    // the vehicle's value. For example, timeInSeconds 90 gives remainingMillis
                    // 90000.
                    if(timerCache != null && timerCache.isRunning) {
                        timerCache.remainingMillis = duration * 1000L
                        VehicleTimers.startChronometer(timerCache.timers, binding, timerCache)
                    } else {
                        // With no cache entry, or a stopped one, a new state is made with the
                        // seconds, the same value in milliseconds (for example 120 and 120000),
                        // and the plate. It is stored before the chronometer starts.
                        val newTimerState = BikeTimerState(duration,duration * 1000L, plate ?: "")
                        AnimationStateCache.vehicles[plate ?: ""] = newTimerState
                        // This reads back the entry just stored, so it.timers belongs to
                        // newTimerState, which is also passed as the third argument.
                        AnimationStateCache.vehicles[plate ?: ""]?.let {
                            VehicleTimers.startChronometer(it.timers, binding, newTimerState)
                        }
                    }


                    // The start image is hidden, but it still gets its click listener below.
                    bindingFront.imageStart.setVisibility(android.view.View.GONE);

                    // Frente
                    bindingFront.imageStart.setOnClickListener {
                        buttonCallback.startTravel(it, bindingFront, bindingBack, plate)
                    }

                    // Verso
                    bindingBack.imageStop.setOnClickListener {
                        buttonCallback.stopTravel(plate,bindingFront, bindingBack)
                    }

                    // Mostra a frente ou o verso conforme o estado salvo
                    if (animationState?.isFlipped == true) {
                        bindingFront.root.setVisibility(android.view.View.GONE);
                        bindingBack.root.setVisibility(android.view.View.VISIBLE);
                    } else {
                        bindingFront.root.setVisibility(android.view.View.VISIBLE);
                        bindingBack.root.setVisibility(android.view.View.GONE);
                    }

                    bindingFront.go1.text = item.plate
                    bindingFront.labelClose.setOnClickListener {
                        // The close and add-time labels open the same dialog for the plate. Only
                        // the ScreenContent value differs, and the last argument is 0 in both.
                        buttonCallback.showModalMessageDialog(
                            item.plate,
                            ScreenContent.CLOSE_TEXT.toInt(),
                            0
                        )
                    }

                    bindingFront.labelAddTime.setOnClickListener {
                        buttonCallback.showModalMessageDialog(
                            item.plate,
                            ScreenContent.ADDTIME_TEXT.toInt(),
                            0
                        )
                    }

                    // The root of item_active must be a LinearLayout, or this cast throws.
                    inflateParent as LinearLayout

                } else {

                    // ---------- VEÍCULO DISPONÍVEL ----------
                    val inflateParent = LayoutInflater.from(context).inflate(R.layout.item_bike_limit, viewGroup, false)

                    val binding = BikeLimitBinding.bind(inflateParent)
                    val bindingBack = binding.layoutLimiteActiveBikeBack
                    val bindingFront = binding.layoutLimiteActiveBikeFront

                    // Same front/back choice as the in-use card, using the same plate-keyed state.
                    if (animationState?.isFlipped == true) {
                        bindingFront.root.visibility = View.GONE
                        bindingBack.root.visibility = View.VISIBLE
                    } else {
                        bindingFront.root.visibility = View.VISIBLE
                        bindingBack.root.visibility = View.GONE
                    }


                    bindingFront.startRent.setOnClickListener {
                        // Starting a rental goes straight to the map fragment, not through
                        // buttonCallback.
                        mapsFragment.viewBeforeCloseCard(it)
                    }

                    bindingFront.labelSeePrice.setOnClickListener {
                        buttonCallback.viewPriceBike()
                    }

                    bindingFront.imageForward.setOnClickListener {
                        // The forward and back handlers pass the two sides in opposite order. The
                        // side whose button was tapped comes first, so the callback can flip from
                        // it to the other side.
                        buttonCallback.doCarouselAnimLimit(
                            it,
                            bindingFront,
                            bindingBack,
                            plate
                        )
                    }

                    bindingBack.imageBack.setOnClickListener {
                        buttonCallback.doCarouselAnimLimit(
                            it,
                            bindingBack,
                            bindingFront,
                            plate
                        )
                    }



                    inflateParent as LinearLayout
                }
            }
        }
    }

    /**
     * animation and languageList are left out because they are derived from the constructor
     * values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BikeView) return false

        return inflater == other.inflater &&
                item == other.item &&
                viewGroup == other.viewGroup &&
                buttonCallback == other.buttonCallback &&
                mapsFragment == other.mapsFragment &&
                appPreferenceHelper == other.appPreferenceHelper
    }

    /**
     * Each field is folded in with the multiplier 31, using the same fields as equals. Equal
     * instances therefore get equal hashes.
     */
    override fun hashCode(): Int {
        var result = inflater.hashCode()
        result = 31 * result + item.hashCode()
        result = 31 * result + viewGroup.hashCode()
        result = 31 * result + buttonCallback.hashCode()
        result = 31 * result + mapsFragment.hashCode()
        result = 31 * result + appPreferenceHelper.hashCode()
        return result
    }

    /**
     * Lists the same six constructor values that equals compares.
     */
    override fun toString(): String {
        return "BikeView(inflater=" + inflater + ", item=" + item + ", viewGroup=" + viewGroup +
                ", buttonCallback=" + buttonCallback + ", mapsFragment=" + mapsFragment +
                ", appPreferenceHelper=" + appPreferenceHelper + ")"
    }
}
