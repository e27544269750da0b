/*
 * Supplies the pages of a ViewPager, one per entry of items, picking each card's layout by the
 * flavour flags in CommonUtils and by the item's type and usage state. The host must assign the
 * five lateinit fields before the pager first asks for a page, because instantiateItem reads all
 * of them up front. Bike flavours hand the page to GenericCardState or BikeStationCardState,
 * tickets and "B" vehicles go to BikeView, and every other vehicle gets a CarView that receives
 * the card's button clicks. setItems swaps the list contents and triggers a full rebuild, and
 * findItemIndex maps a model back to its page index.
 */
package app.ui.pager

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LayoutHolder
import androidx.viewpager.widget.PagerAdapter
import app.actions.ClickAction
import br.com.renvavex.plataformamobc.R
import callbacks.ButtonCallback
import app.errors.AppDialogs
import app.flags.CommonUtils
import app.model.ActivationState
import preferences.AppPreferenceHelper
import app.ui.binding.CardBinding
import app.ui.binding.ItemBikeStationBinding
import app.ui.binding.ItemVehicleBinding
import app.ui.binding.ItemVehicleNoticeBinding
import app.ui.binding.LayoutActiveCarFrontBinding
import app.ui.bike.BikeStationCardState
import app.ui.bike.BikeStationClickListener
import app.ui.bike.BikeView
import app.ui.bike.CardFlipBindingClickListener
import app.ui.bike.CardFlipClickListener
import app.ui.bike.CarView
import app.ui.bike.GenericCardState
import app.ui.bike.NoOpClickListener
import app.ui.bike.VehicleActionClickListener
import app.ui.bike.VehicleStatusClickListener
import app.ui.irregular.IrregularVehicleBinding
import app.ui.map.MapFragment
import app.ui.notice.NoticeListener
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.Vehicle
import app.ui.binding.CardBackBinding
import selfie.presenter.ItemHolderBinding
import kotlin.jvm.internal.Ref

/**
 * Each page's key object is the page View itself, so instantiateItem, destroyItem and
 * isViewFromObject all pass the same View around.
 */
class VehiclePagerAdapter : PagerAdapter() {
    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException, so the pager must not ask for pages until all five are
     * set.
     */
    lateinit var activity: FragmentActivity
    lateinit var buttonCallback: ButtonCallback
    /**
     * setItems clears and refills this list in place, so any caller that holds the same list
     * object sees those changes too.
     */
    lateinit var items: ArrayList<Any>
    lateinit var mapsFragment: MapFragment
    lateinit var preferenceHelper: AppPreferenceHelper


    /**
     * The object is the View that instantiateItem added to the container, so the cast holds, and
     * removing it undoes that addView.
     */
    override fun destroyItem(container: ViewGroup, position: Int, it: Any) {
        val view = it as View
        container.removeView(view)
    }

    override fun getCount(): Int {
        return this.items.size
    }

    /**
     * Returning POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged
     * destroys and re-creates all pages instead of keeping the ones still present.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * A Ticket gives its title, and every other entry is cast to Vehicle for its plate, so a
     * BikeStation in items makes this cast throw ClassCastException.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val item =
            if (items[position] is Ticket) (items[position] as Ticket).title else (items[position] as Vehicle).plate
        return item
    }

    /**
     * Builds one page view, adds it to the container and returns it as the page key. Flavour flags
     * are checked first, then the item's type, and for cars the usage state inside a try block.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The lateinit fields are copied into locals here, so a field that was never set throws at
        // this point, before any layout is inflated.
        val preferenceHelper = preferenceHelper
        var mapsFragment = mapsFragment
        val buttonCallback = buttonCallback
        val context = activity
        val inflater = LayoutInflater.from(context)
        // Stays true for the whole call; the user-type-2 card below sets itself to !canClick,
        // which makes it not clickable, while carView.isEnabled is set to true.
        val canClick = true

        val item = items[position]

        var view: View? = null

        // When any bike flavour is on, every item takes this branch whatever its type, and the
        // Ticket and Vehicle checks below are never reached.
        if (CommonUtils.isBikeNiteroi
            || CommonUtils.isBicicletar
            || CommonUtils.isBikebh
            || CommonUtils.isBikeSantos
            || CommonUtils.isBikeVitoria
            || CommonUtils.isBikes
            || CommonUtils.isBikeRj
            || CommonUtils.isUfjf
        ) {
            // Bicicletar, Santos and Bikes use the generic card; the other bike flavours in the
            // outer test use the station card.
            if (CommonUtils.isBicicletar || CommonUtils.isBikeSantos || CommonUtils.isBikes) {


                // The card state gets all its collaborators through setters before createView
                // builds the view from them.
                val genericCardState = GenericCardState()
                genericCardState.setInflater(inflater)
                genericCardState.setItem(item)
                genericCardState.setViewGroup(container)
                genericCardState.setButtonCallback(buttonCallback)
                genericCardState.setMapsFragment(mapsFragment)
                genericCardState.setAppPreferenceHelper(preferenceHelper)
                // Each page loads its own copy of the rotate_full animation.
                val loadAnimation = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.rotate_full)
                genericCardState.setAnimation(loadAnimation)

                view = genericCardState.createView()
            } else {
                // The station card is built in this method, not by the card state itself: inflate
                // the binding, store it, then bind data and listeners through getBinding().
                val bikeStationCardState = BikeStationCardState()
                bikeStationCardState.setInflater(inflater)
                bikeStationCardState.setItem(item)
                bikeStationCardState.setViewGroup(container)
                bikeStationCardState.setButtonCallback(buttonCallback)
                bikeStationCardState.setMapsFragment(mapsFragment)
                bikeStationCardState.setAppPreferenceHelper(preferenceHelper)

                val loadAnimation = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.rotate_full)
                bikeStationCardState.setAnimation(loadAnimation)
                preferenceHelper.getScreenLanguages()
                val bikeContext = inflater.getContext()
                // The binding has to be stored before the getBinding() calls below, which read it
                // back.
                bikeStationCardState.setBinding(ItemBikeStationBinding.inflate(inflater, container))
                // An item that is not a BikeStation still gets the inflated station layout, with
                // no data bound and no listeners attached.
                if (item is BikeStation) {
                    val station = item
                    val stationContext = bikeContext
                    AppDialogs.bind(stationContext, bikeStationCardState.getBinding(), station)
                    // Each button passes its own integer, so one listener class can tell the
                    // buttons apart.
                    bikeStationCardState.getBinding().infoButton.setOnClickListener(BikeStationClickListener(bikeStationCardState, 0))
                    bikeStationCardState.getBinding().routeButton.setOnClickListener(BikeStationClickListener(bikeStationCardState, 1))
                    // The details button uses the general ClickAction with code 29, and it also
                    // receives the station.
                    bikeStationCardState.getBinding().detailsButton.setOnClickListener(ClickAction(29, bikeStationCardState, station))

                    if ("recife" == "marica") {
                        bikeStationCardState.getBinding().reserveButton.setVisibility(View.GONE)
                    } else {
                        bikeStationCardState.getBinding().reserveButton.setOnClickListener(BikeStationClickListener(bikeStationCardState, 2))
                    }
                }
                view = bikeStationCardState.getBinding().root


            }
        } else if (item is Ticket || (item is Vehicle && item.type == "B")) {
            // Outside the bike flavours, tickets and vehicles of type "B" share BikeView; every
            // other item falls through to the car card.
            view = BikeView(inflater, item, container, buttonCallback, mapsFragment, preferenceHelper).createView()
        } else {

            //Cadastro de veículo
            val carView = CarView()
            // carView gets every dependency the card listeners below may need. Those listeners all
            // receive carView together with an action number.
            carView.inflater = inflater
            // This cast runs outside the try block, so an item that is neither a Ticket nor a
            // Vehicle (for example a BikeStation) throws to the pager instead of becoming a hidden
            // page.
            carView.vehicle = (item as Vehicle)
            carView.viewGroup = container
            carView.buttonCallback = buttonCallback
            carView.mapsFragment = mapsFragment
            carView.appPreferenceHelper = preferenceHelper
            carView.isEnabled = canClick
            val carContext = inflater.getContext()
            carView.context = carContext

            // The flip-in and flip-out animations are loaded once for each page and kept on
            // carView, where the flip listeners can reach them.
            val enterAnimation = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.card_flip_in)
            carView.enterAnimation = enterAnimation
            val exitAnimation = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.card_flip_out)
            carView.exitAnimation = exitAnimation

            val inflaterContext = inflater.getContext()
            // Either value may be null. A null language list leaves both notices null below, so
            // the button labels fall back to string resources.
            val screenLanguages: ArrayList<ScreenLanguages>? = preferenceHelper.getScreenLanguages()
            val currentUser: User? = preferenceHelper.getUser()

            // Any exception thrown while a car card is built, including a failed cast or a !! on
            // null, ends in the catch block. The page count therefore still matches items.
            try {
                // The branches are checked in order: an active vehicle first, whatever its usage;
                // then a rented usage, then a non-rented usage; a vehicle with neither gets an
                // invisible card.
                if (item.isActive){
                    // A user whose type is 2 gets the plain card with no click listener. With
                    // canClick true, the card is also made not clickable and disabled.
                    if (currentUser != null && currentUser.type != null && currentUser.type == 2) {
                        val itemVehicleBinding = ItemVehicleBinding.inflate(LayoutInflater.from(inflaterContext), container)

                        itemVehicleBinding.card.isClickable = !canClick
                        itemVehicleBinding.card.isEnabled = !canClick
                        view = itemVehicleBinding.root

                    } else if (!item.isLocked) {


                        // Unlocked active vehicles get the outlined variant, and tapping it sends
                        // action 0 to carView.
                        val itemVehicleBinding = ItemVehicleBinding.inflateOutlined(LayoutInflater.from(inflaterContext), container)

                        itemVehicleBinding.card.setOnClickListener(VehicleActionClickListener(carView, 0))

                        view = itemVehicleBinding.root




                    } else {
                        // A locked vehicle's card has NoOpClickListener attached, so a tap does
                        // nothing.
                        val itemVehicleBinding = ItemVehicleBinding.inflate(LayoutInflater.from(inflaterContext), container)

                        itemVehicleBinding.card.setOnClickListener(NoOpClickListener())

                        view = itemVehicleBinding.root

                    }
                }
                else if (item.usage != null && item.usage!!.isRented()) {
                    // The notices are looked up by key in the language list. When the list is null
                    // or has no matching key, the notice stays null and the label's ?: picks the
                    // string resource instead.
                    var activateNotice: ScreenLanguages? = null

                    screenLanguages?.let {
                        activateNotice = it.find { notice -> notice.key == "CARD_FINISH" }
                    }

                    var renewalNotice: ScreenLanguages? = null
                    screenLanguages?.let {
                        renewalNotice = it.find { notice -> notice.key == "CARD_RENEW" }
                    }

                    val vehiclePlate = item.plate

                    // Status 0 chooses one of three layouts by flavour: the listed cities get the
                    // flip card, the notice flavour gets the notice card, and all others get the
                    // LayoutHolder card. Status 5 gets the irregular card, and any other status
                    // gets a hidden page.
                    if(item.usage?.status == 0){


                        if(CommonUtils.isPesqueira ||
                            CommonUtils.isCuritiba ||
                            CommonUtils.isBraganca ||
                            CommonUtils.isFortaleza ||
                            CommonUtils.isZaeBarretos ||
                            CommonUtils.isZaePalmares ||
                            CommonUtils.isZaeCamacari ||
                            CommonUtils.isZaeBarueri
                        ) {


                            // On this card, the request and preferences views of the back layout
                            // serve as the two notice text views.
                            val cardBinding = CardBinding.inflate(LayoutInflater.from(inflaterContext), container)

                            val backLayout = cardBinding.layoutActiveCarBack

                            val firstNotice = backLayout.request as TextView
                            val secondNotice = backLayout.preferences as TextView

                            val itemVehicleInactiveBinding = cardBinding.content

                            // Setting a null label leaves the description empty.
                            itemVehicleInactiveBinding.description.text = item.usage?.label

                            itemVehicleInactiveBinding.primaryButton.text = activateNotice?.text ?: inflaterContext.getString(R.string.card_finish)

                            itemVehicleInactiveBinding.primaryButton.setOnClickListener(
                                VehicleActionClickListener(carView, 2)
                            )

                            itemVehicleInactiveBinding.secondaryButton.text = renewalNotice?.text ?: inflaterContext.getString(R.string.card_renew)
                            itemVehicleInactiveBinding.secondaryButton.setOnClickListener(
                                VehicleActionClickListener(carView, 3)
                            )

                            // The finish button shows only while the usage is activated, while the
                            // renew button stays visible in both cases.
                            item.usage?.let {
                                itemVehicleInactiveBinding.primaryButton.visibility = if (it.isActivated) View.VISIBLE else View.GONE
                            }

                            itemVehicleInactiveBinding.plate.text = vehiclePlate
                            // The card is passed to carView together with the plate once the front
                            // views are filled in.
                            carView.updateVehicleView(cardBinding, vehiclePlate)
                            (itemVehicleInactiveBinding.icon as ImageView).setImageResource(when (item.type) {
                                "M" -> R.drawable.ic_moto
                                "B" -> R.drawable.ic_vehicle_bike
                                "D", "F" -> R.drawable.ic_truck
                                else -> R.drawable.ic_car
                            })


                            secondNotice.setOnClickListener(VehicleActionClickListener(carView, 4))

                            firstNotice.setOnClickListener(
                                NoticeListener(cardBinding, 7)
                            )


                            (itemVehicleInactiveBinding.flipButton as ImageView).setOnClickListener(
                                CardFlipClickListener(carView, cardBinding, vehiclePlate, 0)
                            )
                            (backLayout.view as ImageView).setOnClickListener(
                                CardFlipClickListener(carView, cardBinding, vehiclePlate, 1)
                            )

                            firstNotice.setOnClickListener(
                                VehicleActionClickListener(carView, 5)
                            )


                            (backLayout.session as TextView).text = Html.fromHtml(carContext.getString(R.string.card_session, item.usage?.startDate, item.usage?.endDate), Html.FROM_HTML_MODE_COMPACT)

                            secondNotice.setOnClickListener(
                                VehicleActionClickListener(carView, 6)
                            )

                            // The whole flip card, front and back, is this page's view.
                            view = cardBinding.root
                        }
                        else if (CommonUtils.isNoticeCardLayout) {


                            // This layout reuses the content views: the secondary button holds the
                            // renewal notice, the description holds the usage label, and the
                            // primary button holds the deactivate action.
                            val itemVehicleNoticeBinding = ItemVehicleNoticeBinding.inflate(
                                LayoutInflater.from(inflaterContext), container)

                            val firstNotice = itemVehicleNoticeBinding.content.secondaryButton as TextView
                            val secondNotice = itemVehicleNoticeBinding.content.description as TextView
                            val firstNoticeButton = itemVehicleNoticeBinding.content.primaryButton as TextView
                            val plate = itemVehicleNoticeBinding.content.plate as TextView

                            secondNotice.text = item.usage?.label
                            // This falls back to card_deactivate when the CARD_FINISH notice is
                            // missing.
                            firstNoticeButton.text = activateNotice?.text ?: inflaterContext.getString(R.string.card_deactivate)

                            firstNoticeButton.setOnClickListener(
                                VehicleActionClickListener(carView, 7)
                            )

                            // When isRenewable is null, !! throws, and the catch below turns the
                            // page into a hidden one. Both cases show the same text; only the
                            // action number differs: 8 when not renewable, 9 when renewable.
                            if(!item.usage?.isRenewable!!){
                                firstNotice.text = renewalNotice?.text ?: inflaterContext.getString(R.string.card_renew_notice)

                                firstNotice.setOnClickListener(
                                    VehicleActionClickListener(carView, 8)
                                )
                            }else{
                                firstNotice.text = renewalNotice?.text ?: inflaterContext.getString(R.string.card_renew_notice)


                                firstNotice.setOnClickListener(
                                    VehicleActionClickListener(carView, 9)
                                )

                            }

                            plate.text = vehiclePlate

                            // carView receives the notice binding here, not a flip-card binding.
                            carView.updateVehicleView(itemVehicleNoticeBinding, vehiclePlate)
                            view = itemVehicleNoticeBinding.root
                        }
                        else{


                            // The casts below throw ClassCastException when the card's parts have
                            // other types, and the catch then gives a hidden page.
                            val carActiveBinding = LayoutHolder.inflateVehicleCard(LayoutInflater.from(inflaterContext), container)

                            val frontBinding = carActiveBinding.d as LayoutActiveCarFrontBinding
                            val actionButton = frontBinding.actionButton

                            val backBinding = carActiveBinding.c as CardBackBinding

                            val backView = backBinding.view as ImageView

                            // The state sits in a mutable holder, and the listener is given the
                            // holder itself, so every assignment to element here is visible
                            // through it.
                            val buttonAction = Ref.ObjectRef<ActivationState>()
                            buttonAction.element = ActivationState.ATIVAR
                            // Keeps the initial ATIVAR value so that the São José dos Campos case
                            // can put it back.
                            val actionButtonAction = buttonAction.element


                            var menuPlate = frontBinding.plate as TextView



                            // Example: an activated usage gives DESATIVAR with the deactivate
                            // label. A usage that is not activated gives ATIVAR in São José dos
                            // Campos and RENOVAR everywhere else, both with the activate label.
                            if(item.usage?.isActivated!!){
                                buttonAction.element = ActivationState.DESATIVAR
                                actionButton.setText(carContext.getString(R.string.card_deactivate))
                            }
                            else{
                                if (CommonUtils.isSaoJoseDosCampos) {
                                    buttonAction.element = actionButtonAction
                                } else {
                                    buttonAction.element = ActivationState.RENOVAR
                                }
                                actionButton.setText(carContext.getString(R.string.card_activate))
                            }

                            actionButton.setOnClickListener(
                                VehicleStatusClickListener(carView, buttonAction, 0)
                            )


                            backView.setOnClickListener(
                                CardFlipBindingClickListener(carView, backBinding, frontBinding, vehiclePlate, 0)
                            )
                            backView.setOnClickListener(
                                CardFlipBindingClickListener(carView, backBinding, frontBinding, vehiclePlate, 1)
                            )

                            val requestButton = backBinding.request as TextView
                            // The request action on the back side is 10, and the preferences
                            // action is 11.
                            requestButton.setOnClickListener(
                                VehicleActionClickListener(carView, 10)
                            )

                            val session = backBinding.session as TextView
                            session.text = Html.fromHtml(carContext.getString(R.string.card_session, item.usage?.startDate, item.usage?.endDate), Html.FROM_HTML_MODE_COMPACT)

                            // The alarm view is set up on the whole card, after the back-side
                            // listeners and the session text.
                            carView.setupAlarmView(carActiveBinding)



                            val preferencesButton = backBinding.preferences as TextView
                            preferencesButton.setOnClickListener(
                                VehicleActionClickListener(carView, 11)
                            )

                            menuPlate.text = vehiclePlate
                            // The front's icon shows the vehicle's type, as the other cards' icons do.
                            frontBinding.content.icon.setImageResource(when (item.type) { "M" -> R.drawable.ic_moto; "B" -> R.drawable.ic_vehicle_bike; "D", "F" -> R.drawable.ic_truck; else -> R.drawable.ic_car })


                            // carView receives the front binding, and for this layout that comes
                            // after the plate and icon are set.
                            carView.updateVehicleView(frontBinding, vehiclePlate)

                            // A root that is not a LinearLayout makes this cast throw, which ends
                            // in the hidden placeholder.
                            view = carActiveBinding.rootView as LinearLayout
                        }
                    }
                    else if(item.usage?.status == 5){
                        // The irregular card sends IRREGULAR through the same holder-based
                        // listener, with action 1, when its title is tapped.
                        val usageState = Ref.ObjectRef<ActivationState>()
                        usageState.element = ActivationState.IRREGULAR
                        val irregularVehicleBinding = IrregularVehicleBinding.inflate(LayoutInflater.from(inflaterContext), container)

                        val itemHolderBinding = irregularVehicleBinding.content as ItemHolderBinding
                        val icon: ImageView = itemHolderBinding.icon as ImageView
                        val title = itemHolderBinding.container as TextView

                        // The title view shows the regularize text and serves as the card's only
                        // tap target.
                        title.setText(carContext.getString(R.string.card_regularize))
                        title.setOnClickListener(VehicleStatusClickListener(carView, usageState, 1))

                        if(item.usage?.status == 5){
                            icon.setImageResource(
                                when(item.type){
                                    "M" -> R.drawable.ic_moto_irregular
                                    "B" -> R.drawable.ic_vehicle_bike
                                    "D", "F" -> R.drawable.ic_truck_irregular
                                    else -> R.drawable.ic_car_irregular
                                }
                            )
                        }
                        else {

                            icon.setImageResource(when(item.type){
                                "M" -> R.drawable.ic_moto
                                "B" -> R.drawable.ic_vehicle_bike
                                "D", "F" -> R.drawable.ic_truck
                                else  -> R.drawable.ic_car
                            })
                        }

                        // The plate goes into the title view, while the container view above
                        // carries the regularize text.
                        val vehicleMenuPlate = itemHolderBinding.title as TextView
                        vehicleMenuPlate.setText(vehiclePlate)

                        val timer = item.usage?.remainingTime
                        Log.d("TIMER","timer 3 -> $timer")

                        view = irregularVehicleBinding.root as LinearLayout
                    }
                    else{
                        // No card for this state: a hidden page, as when building the card fails.
                        view = inflater.inflate(R.layout.item_hidden, container, false).apply { visibility = View.GONE }
                    }

                }
                else if(item.usage != null && !item.usage!!.isRented()) {

                    val jorneyStatus = item.usage?.status
                    Log.d("JorneyStatus","jorneyStatus 2 -> $jorneyStatus")

                    // A usage that is not rented shows a compact row with the plate and type icon.
                    // Tapping the row sends action 1 to carView.
                    val listVehicleBinding = ItemHolderBinding.inflate(LayoutInflater.from(inflaterContext), container)

                    val vehicleMenuPlate = listVehicleBinding.title as TextView
                    vehicleMenuPlate.text = item.plate


                    val rootView = listVehicleBinding.container as ConstraintLayout
                    rootView.setOnClickListener(
                        VehicleActionClickListener(carView, 1)
                    )



                    val vehicleMenuIcon  = listVehicleBinding.icon as ImageView
                    vehicleMenuIcon.setImageResource(
                        when(item.type){
                            "M" -> R.drawable.ic_moto
                            "B" -> R.drawable.ic_vehicle_bike
                            "D", "F" -> R.drawable.ic_truck
                            else -> R.drawable.ic_car
                        }
                    )



                    view = listVehicleBinding.root as ConstraintLayout
                }


                else{

                    // A vehicle that is neither active nor has a usage still gets a page, but its
                    // card is hidden, so indexes stay in step with items.
                    val itemVehicleBinding = ItemVehicleBinding.inflate(LayoutInflater.from(inflaterContext), container)

                    itemVehicleBinding.card.visibility = View.GONE
                    view = itemVehicleBinding.root


                }
            } catch (e: Exception) {
                // Building the card failed: show a hidden placeholder instead
                val hiddenView = inflater.inflate(R.layout.item_hidden, container, false) as ViewGroup
                hiddenView.visibility = View.GONE
                view = hiddenView
            }

            // A rented vehicle in any other state has no card
            view!!
        }

        if (view == null) {
            super.instantiateItem(container, position)
            throw NullPointerException()
        } else {
            // The view is attached here and returned, and the same View is later handed to
            // destroyItem and isViewFromObject.
            return view.also { container.addView(it) }
        }
    }

    /**
     * This is the page-key check: a page matches only the View that instantiateItem returned for
     * it.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Tickets match by id, BikeStations by stationId, and anything else is cast to Vehicle and
     * matched by plate. Example: items [Vehicle plate "X", Vehicle plate "Y"] and an argument with
     * plate "Y" gives 1. An argument of another type makes the cast throw and gives 0.
     */
    fun findItemIndex(item: Any): Int {
        var value = 0
        var returnItem: Any? = null
        var array = this.items

        try{
            if(array.size > 0) {
                if (item is Ticket) {
                    val tick = item as Ticket

                    // first() throws when no element matches. Elements of another type are
                    // passed over, so with items [Vehicle, Ticket] a Ticket argument gives 1.
                    returnItem = array.first { itemData -> itemData is Ticket && itemData.id == tick.id }
                } else if (item is BikeStation) {
                    val tick = item as BikeStation

                    returnItem =
                        array.first { itemData -> itemData is BikeStation && itemData.stationId == tick.stationId }

                } else {
                    val veh = item as Vehicle

                    returnItem = array.first { itemData -> itemData is Vehicle && itemData.plate == veh.plate}


                }
                // indexOf looks up the matched element in the same list.
                value = array.indexOf(returnItem)
            }
        }
        catch (e: Exception){
            // 0 covers an empty list and no match alike, so callers cannot tell "not found" from
            // the first page.
            value = 0
        }

        return value
    }

    /**
     * The lint warning is silenced because every page has to be rebuilt anyway.
     */
    @SuppressLint("NotifyDataSetChanged")
    @JvmName("updateItems") // the JVM name items' setter already takes
    fun setItems(newItems: ArrayList<Any>) {
        // items must already hold a list, since this clears it in place rather than assigning it,
        // so the property has to be set once before updateItems is first called.
        this.items.clear()
        this.items.addAll(newItems)
        // With POSITION_NONE from getItemPosition, this notify rebuilds every page from the new
        // contents.
        notifyDataSetChanged()
    }
}
