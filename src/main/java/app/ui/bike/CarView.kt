/*
 * Binds a vehicle's usage timer to its card layouts and builds the parking-reminder dialog for
 * that vehicle. `updateVehicleView` looks up the shared maps in `AnimationStateCache`, creates or
 * updates a `BikeTimerState`, and then either starts a chronometer ticker or shows a countdown
 * timer. It then shows the front or back face according to the stored flip state. `setupAlarmView`
 * reads the `ReminderState` saved for the plate, labels the reminder button, and on each tap opens
 * a bottom sheet whose apply action saves a new state through `ParkingReminders` and schedules or
 * cancels work through `WorkSchedulers`. Every `lateinit` field a method reads must be assigned
 * before that method, `equals`, `hashCode` or `toString` runs.
 */
package app.ui.bike

import android.content.Context
import android.support.v4.media.session.ParkingReminders
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LayoutHolder
import androidx.work.WorkManager
import app.errors.AnimationStateCache
import app.errors.BikeTimerState
import app.errors.ReminderState
import app.errors.VehicleTimers
import app.ui.binding.CardBackBinding
import app.ui.binding.CardBinding
import app.ui.binding.ItemVehicleNoticeBinding
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Vehicle
import callbacks.ButtonCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import preferences.AppPreferenceHelper
import app.view.ViewBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reading any `lateinit` field before it is assigned throws
 * `UninitializedPropertyAccessException`, and the methods below, `equals`, `hashCode` and
 * `toString` read them.
 */
class CarView {
    /**
     * Supplies the usage data and the plate used by both view methods, and takes part in equality.
     */
    lateinit var vehicle: Vehicle

    /**
     * Within this class, read only by `equals`, `hashCode` and `toString`.
     */
    lateinit var inflater: LayoutInflater
    lateinit var viewGroup: ViewGroup
    lateinit var buttonCallback: ButtonCallback
    /**
     * Lifecycle owner for the reminder dialog and for the LiveData observed in
     * `observeReminderWork`.
     */
    lateinit var mapsFragment: MapFragment
    /**
     * Source of the saved reminders, and handed to `ParkingReminders` so its saves use the same
     * store.
     */
    lateinit var appPreferenceHelper: AppPreferenceHelper
    lateinit var enterAnimation: Animation
    lateinit var exitAnimation: Animation

    /**
     * Used for string resources, for the dialog and for the `WorkManager` instance.
     */
    lateinit var context: Context

    var isEnabled: Boolean = false

    /** Whether the route to the vehicle is drawn. */
    var isChecked: Boolean = false

    /**
     * Handles three binding types with the same timer steps. Exception: `CardBackBinding` passes
     * itself, not its `content`, to the ticker, and it does not switch faces. Any other holder
     * type does nothing. `state` is the cache key. `usage`, `isChronometer` and `timeInSeconds`
     * must be non-null, or the `!!` calls throw `NullPointerException` before any view changes.
     */
    fun updateVehicleView(holder: ViewBinding, state: String?) {
        val model = vehicle
        // Both lookups are keyed by state, "" for a null state as the entries are stored. A timer
        // created in the chronometer branch is stored under the plate, so it is found here on a
        // later call only when state equals that plate.
        val animState = AnimationStateCache.states[state ?: ""]
        // A shared mutable map, so entries written here are seen by later calls and by every other
        // `CarView` that reads it.
        val cacheTimers = AnimationStateCache.vehicles

        // Estado do cronômetro deste veículo, se já existir
        val bikeTimerState = cacheTimers[state ?: ""]

        when (holder) {
            is CardBinding -> {
                // Chronometer mode restarts the ticker from the server value. Otherwise a
                // countdown is kept and adjusted against the stored end time.
                if (model.usage?.isChronometer!!) {
                    val countdownVehicleTime = model.usage?.timeInSeconds
                    if (bikeTimerState != null && bikeTimerState.isRunning) {
                        // Resets the running state to the server value on every call. For example,
                        // 90 seconds gives 90,000 ms.
                        bikeTimerState.remainingMillis = countdownVehicleTime!! * 1000
                        // Throws `NullPointerException` if the state has no timers, so the ticker
                        // below is never started with a state that lacks them.
                        bikeTimerState.timers!!
                        VehicleTimers.startChronometerTicker(holder.content, bikeTimerState)
                    } else {
                        // Cria um novo cronômetro
                        val newBikeTimerState = BikeTimerState(
                            countdownVehicleTime!!,
                            (countdownVehicleTime * 1000),
                            model.plate ?: ""
                        )
                        // Overwrites any earlier state stored under the same plate.
                        cacheTimers[model.plate ?: ""] = newBikeTimerState
                        // Obtém o objeto recém-criado
                        val cronometer = cacheTimers[model.plate ?: ""]
                        // Reads the stored entry back so that a missing timers object fails here
                        // rather than inside the ticker.
                        cronometer!!.timers!!
                        VehicleTimers.startChronometerTicker(holder.content, newBikeTimerState)
                    }
                } else {
                    // Converte o valor bruto em milissegundos
                    val rawVehicleMinutes = model.usage?.timeInSeconds
                    // For example, 600 gives 600,000 ms, the value compared against `baseMillis`
                    // and `remainingMillis` below.
                    val initialMillis = rawVehicleMinutes!! * 1_000L

                    if (bikeTimerState != null && bikeTimerState.isRunning) {

                        // Verifica se o valor recebido mudou
                        if (initialMillis != bikeTimerState.baseMillis) {
                            val delay = 30_000L // 30 segundos em milissegundos

                            // With a count of 600,000, a new value of 540,000 gives 570,000 <
                            // 600,000, so endMillis moves to now plus 540,000. A new value of
                            // 580,000 gives 610,000, so only lastMillis is updated. In the first
                            // case lastMillis stays as it was, so the next call with 540,000 takes
                            // this branch again.
                            if (initialMillis + delay < bikeTimerState.remainingMillis) {
                                // Moving the end time makes the equal-value branch count down from
                                // the new value on later calls.
                                bikeTimerState.endTimeMillis = System.currentTimeMillis() + initialMillis
                            } else {
                                bikeTimerState.baseMillis = initialMillis
                            }

                            // Both sub-branches show the new value immediately, whether or not the
                            // end time was moved.
                            bikeTimerState.remainingMillis = initialMillis

                        } else {
                            // Valor igual, conta o tempo restante até o fim
                            val currentCount = bikeTimerState.endTimeMillis - System.currentTimeMillis()
                            // Once the current time passes `endTimeMillis`, this difference is
                            // negative. For example, an end 120,000 ms ahead gives 120,000 now and
                            // 60,000 one minute later.
                            bikeTimerState.remainingMillis = currentCount
                        }

                        // Receives the whole binding rather than its `content`, with the success
                        // colour.
                        bikeTimerState.timers!!.showVehicleTimer(holder, bikeTimerState, R.color.colorLightSuccess)
                        Log.d("TIMER", "vehicleChronometer.count 1 -> ${bikeTimerState.remainingMillis}")

                    } else {
                        // Primeira vez iniciando o cronômetro
                        val newBikeTimerState = BikeTimerState(
                            rawVehicleMinutes,
                            initialMillis,
                            state ?: ""
                        )

                        // Unlike the chronometer branch, this stores under `state`, so the next
                        // call with the same `state` finds it as `bikeTimerState`.
                        cacheTimers[state ?: ""] = newBikeTimerState
                        // Reads the entry back and throws if the new state has no timers.
                        cacheTimers[state ?: ""]!!.timers!!.showVehicleTimer(holder, newBikeTimerState, R.color.colorLightSuccess)
                    }
                }

                val frontView = holder.content.root
                // Throws `ClassCastException` if the back layout's root is not a
                // `ConstraintLayout`.
                val backView = holder.layoutActiveCarBack.root as ConstraintLayout

                // Verifica se o estado está "invertido" (mostrando o verso)
                if (animState?.isFlipped == true) {
                    frontView.visibility = View.GONE
                    backView.visibility = View.VISIBLE
                } else {
                    frontView.visibility = View.VISIBLE
                    backView.visibility = View.GONE
                }

            }

            is ItemVehicleNoticeBinding -> {
                // Same steps as the `CardBinding` branch. Only the binding passed to
                // `showVehicleTimer` differs, and the front root is also cast here.
                if (model.usage?.isChronometer!!) {
                    val countdownVehicleTime = model.usage?.timeInSeconds
                    if (bikeTimerState != null && bikeTimerState.isRunning) {
                        bikeTimerState.remainingMillis = countdownVehicleTime!! * 1000
                        bikeTimerState.timers!!

                        VehicleTimers.startChronometerTicker(holder.content, bikeTimerState)
                    } else {
                        // Cria um novo cronômetro
                        val newBikeTimerState = BikeTimerState(
                            countdownVehicleTime!!,
                            (countdownVehicleTime * 1000),
                            model.plate ?: ""
                        )
                        cacheTimers[model.plate ?: ""] = newBikeTimerState
                        // Obtém o objeto recém-criado
                        val cronometer = cacheTimers[model.plate ?: ""]
                        cronometer!!.timers!!
                        VehicleTimers.startChronometerTicker(holder.content, newBikeTimerState)
                    }
                } else {
                    // Converte o valor bruto em milissegundos
                    val rawVehicleMinutes = model.usage?.timeInSeconds
                    val initialMillis = rawVehicleMinutes!! * 1_000L

                    if (bikeTimerState != null && bikeTimerState.isRunning) {

                        // Verifica se o valor recebido mudou
                        if (initialMillis != bikeTimerState.baseMillis) {
                            val delay = 30_000L // 30 segundos em milissegundos

                            if (initialMillis + delay < bikeTimerState.remainingMillis) {
                                bikeTimerState.endTimeMillis = System.currentTimeMillis() + initialMillis
                            } else {
                                bikeTimerState.baseMillis = initialMillis
                            }

                            bikeTimerState.remainingMillis = initialMillis

                        } else {
                            // Valor igual, conta o tempo restante até o fim
                            val currentCount = bikeTimerState.endTimeMillis - System.currentTimeMillis()
                            bikeTimerState.remainingMillis = currentCount
                        }

                        bikeTimerState.timers!!.showVehicleTimer(holder, bikeTimerState, R.color.colorLightSuccess)
                        Log.d("TIMER", "vehicleChronometer.count 1 -> ${bikeTimerState.remainingMillis}")

                    } else {
                        // Primeira vez iniciando o cronômetro
                        val newBikeTimerState = BikeTimerState(
                            rawVehicleMinutes,
                            initialMillis,
                            state ?: ""
                        )

                        cacheTimers[state ?: ""] = newBikeTimerState
                        cacheTimers[state ?: ""]!!.timers!!.showVehicleTimer(holder, newBikeTimerState, R.color.colorLightSuccess)
                    }
                }

                // Throws `ClassCastException` if the front root is not a `ConstraintLayout`.
                val frontView = holder.content.root as ConstraintLayout
                val backView = holder.layoutActiveCarBack.root as ConstraintLayout

                // Verifica se o estado está "invertido" (mostrando o verso)
                if (animState?.isFlipped == true) {
                    frontView.visibility = View.GONE
                    backView.visibility = View.VISIBLE
                } else {
                    frontView.visibility = View.VISIBLE
                    backView.visibility = View.GONE
                }
            }

            is CardBackBinding -> {
                // Same timer steps as the other branches, but the flip state is not applied to
                // this binding.
                if (model.usage?.isChronometer!!) {
                    val countdownVehicleTime = model.usage?.timeInSeconds
                    if (bikeTimerState != null && bikeTimerState.isRunning) {
                        bikeTimerState.remainingMillis = countdownVehicleTime!! * 1000
                        bikeTimerState.timers!!

                        // The ticker receives the back binding itself, not a nested `content`.
                        VehicleTimers.startChronometerTicker(holder, bikeTimerState)
                    } else {
                        // Cria um novo cronômetro
                        val newBikeTimerState = BikeTimerState(
                            countdownVehicleTime!!,
                            (countdownVehicleTime * 1000),
                            model.plate ?: ""
                        )
                        cacheTimers[model.plate ?: ""] = newBikeTimerState
                        // Obtém o objeto recém-criado
                        val cronometer = cacheTimers[model.plate ?: ""]
                        cronometer!!.timers!!
                        VehicleTimers.startChronometerTicker(holder, newBikeTimerState)
                    }
                } else {
                    // Converte o valor bruto em milissegundos
                    val rawVehicleMinutes = model.usage?.timeInSeconds
                    val initialMillis = rawVehicleMinutes!! * 1_000L

                    if (bikeTimerState != null && bikeTimerState.isRunning) {

                        // Verifica se o valor recebido mudou
                        if (initialMillis != bikeTimerState.baseMillis) {
                            val delay = 30_000L // 30 segundos em milissegundos

                            if (initialMillis + delay < bikeTimerState.remainingMillis) {
                                bikeTimerState.endTimeMillis = System.currentTimeMillis() + initialMillis
                            } else {
                                bikeTimerState.baseMillis = initialMillis
                            }

                            bikeTimerState.remainingMillis = initialMillis

                        } else {
                            // Valor igual, conta o tempo restante até o fim
                            val currentCount = bikeTimerState.endTimeMillis - System.currentTimeMillis()
                            bikeTimerState.remainingMillis = currentCount
                        }

                        bikeTimerState.timers!!.showVehicleTimer(holder, bikeTimerState, R.color.colorLightSuccess)
                        Log.d("TIMER", "vehicleChronometer.count 1 -> ${bikeTimerState.remainingMillis}")

                    } else {
                        // Primeira vez iniciando o cronômetro
                        val newBikeTimerState = BikeTimerState(
                            rawVehicleMinutes,
                            initialMillis,
                            state ?: ""
                        )

                        cacheTimers[state ?: ""] = newBikeTimerState
                        cacheTimers[state ?: ""]!!.timers!!.showVehicleTimer(holder, newBikeTimerState, R.color.colorLightSuccess)
                    }
                }
            }
        }
    }

    /**
     * Requires `holder.c` to be a `CardBackBinding` and `vehicle.usage` to be non-null. Sets the
     * reminder button's label and visibility, starts observing work tagged with the plate, then
     * installs a tap listener. Each tap reads the saved reminder again and builds the dialog from
     * it. A null plate is stored under the empty key.
     */
    fun setupAlarmView(holder: LayoutHolder) {
        val vehicle = vehicle
        val currentContext = context
        val preferenceHelper = appPreferenceHelper

        // This assignment happens before any ParkingReminders.save call in this method and in the dialog below.
        ParkingReminders.preferences = preferenceHelper
        val plate = vehicle.plate
        var isExpired = false


        // A map keyed by plate, and the fallback default is saved under that same key.
        val reminders = preferenceHelper.getReminders()

        var alarmData = reminders[plate ?: ""]
        if (alarmData == null) {
            // A plate with no saved state gets code 0, time 0 and inactive. Code 0 matches no case
            // below, so no radio button is preselected.
            alarmData = ReminderState(plate ?: "", 0, 0, false)
            // Saving the default means later reads, including those in the tap listener, find an
            // entry for this plate.
            ParkingReminders.save(alarmData)
        }

        var isAlarmActive = alarmData.alarmActive
        val plateAlarm = alarmData.plate
        var codeAlarm = alarmData.code
        val timeToAlarmTrigger = alarmData.alarmTime

        // Formats only for the log line, in the device's default time zone. A stored time of 0
        // formats as the epoch's hour in that zone.
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timeToAlarmTrigger)
        val alarmDate = calendar.time
        val sdf = SimpleDateFormat("HH:mm", Locale("pt", "BR"))
        val alarmTimeToFormatted = sdf.format(alarmDate)

        // Log para depuração
        Log.d("AlarmActive", "IsActive: $isAlarmActive -> Plate: $plateAlarm -> Code: $codeAlarm -> TimeToAlarm: $alarmTimeToFormatted")

        // This throws ClassCastException if holder.c is not a CardBackBinding.
        val binding: CardBackBinding = holder.c as CardBackBinding

        // Configuração da UI
        val btnReminder = binding.reminderButton as TextView

        // This is the same view as `btnReminder`, so the visibility rule below hides the reminder
        // button itself.
        val ibTimeRefresh = binding.reminderButton

        // Integer division of seconds into minutes. For example, 899 seconds gives 14, which hides
        // the button, and 900 seconds gives 15, which shows it.
        val countdownTime = vehicle.usage!!.timeInSeconds.toInt() / 60
        ibTimeRefresh.visibility = if (countdownTime < 15) View.GONE else View.VISIBLE


        // Any time in the past counts as expired, so the default time of 0 always does, and a
        // plate with no reminder shows the add label.
        if (alarmData.alarmTime < System.currentTimeMillis()) {
            isExpired = true
        }
        btnReminder.text = if (alarmData.alarmActive && !isExpired) currentContext.getString(
            R.string.update_reminder) else currentContext.getString(
            R.string.add_reminder
        )

        // Any exception from observing is swallowed, so the button and listener are still set up.
        try {
            observeReminderWork(plate)
        } catch (e: Exception) {
        }

        // Each tap reads the reminder saved for the plate, so one saved after the view was set up
        // is seen.
        btnReminder.setOnClickListener {
            // Falls back to the state read during setup when nothing is saved under the plate.
            val alarmData = preferenceHelper.getReminders()[plate ?: ""] ?: alarmData
            // Recomputed on every tap, so a reminder that passed its time while the view was shown
            // opens the new-reminder layout.
            val isExpired = alarmData.alarmTime < System.currentTimeMillis()
            val plateData = vehicle.plate
            Log.d("AlarmActive", "Click listener triggered for plate: $plateData")

            MaterialDialog(currentContext, BottomSheet()).show {
                // Ties the dialog to the map screen's lifecycle.
                lifecycleOwner(mapsFragment)

                cornerRadius(26f)

                title(text = if (alarmData.alarmActive && !isExpired) currentContext.getString(R.string.reminder_update) else currentContext.getString(R.string.reminder_configuration))

                // An active, unexpired reminder with code 1 uses the check layout, and any other
                // code uses the second check layout. An inactive or expired reminder uses the
                // options layout. Each branch makes the same two setup calls on the dialog.
                val dialogCustomView =
                    if (alarmData.alarmActive && !isExpired) {
                        /* inflate a layout */
                        if (alarmData.code == 1) {
                            customView(R.layout.alarm_reminder_check).also { dialog ->
                                // Configura o dialog com a instância específica
                                dialog.setupCheckboxListeners()
                                dialog.setupSliderView(remaining = alarmData.alarmTime)
                            }
                        } else {
                            customView(R.layout.alarm_reminder_check_two).also { dialog ->
                                // Configura o dialog com a instância específica
                                dialog.setupCheckboxListeners()
                                dialog.setupSliderView(remaining = alarmData.alarmTime)
                            }
                        }
                    } else customView(R.layout.alarm_options).also { dialog ->
                        // Configura o dialog com a instância específica
                        dialog.setupCheckboxListeners()
                        dialog.setupSliderView(remaining = alarmData.alarmTime)
                    }

                // Shows the update or new-reminder section and returns that section's text field,
                // which the slider writes into and the apply action reads.
                val remindTimePicked = if (alarmData.alarmActive && !isExpired) {
                    dialogCustomView.findViewById<RadioGroup>(R.id.rgUpdateAlarmReminder)
                        .visibility = View.VISIBLE
                    dialogCustomView.findViewById<TextInputLayout>(R.id.tilPreferenceAlarmReminderValue)
                        .visibility = View.VISIBLE
                    dialogCustomView.findViewById<MaterialCardView>(R.id.mcvNewAlarmReminder).visibility =
                        View.GONE
                    dialogCustomView.findViewById<TextInputEditText>(R.id.etUpdatePreferenceAlarmReminderValue)
                } else {
                    dialogCustomView.findViewById<RadioGroup>(R.id.rgAlarmReminder).visibility =
                        View.VISIBLE
                    dialogCustomView.findViewById<TextInputLayout>(R.id.tilNewPreferenceAlarmReminderValue).visibility =
                        View.VISIBLE
                    dialogCustomView.findViewById<MaterialCardView>(R.id.mcvAlarmReminder).visibility =
                        View.VISIBLE
                    dialogCustomView.findViewById<TextInputEditText>(R.id.etNewPreferenceAlarmReminderValue)
                }
                if (alarmData.alarmActive && !isExpired) {
                    // Preselects the radio button for the saved code inside the update group. Any
                    // other code leaves the group unchecked.
                    when (alarmData.code) {
                        1 -> {
                            val rbCheck =
                                dialogCustomView.findViewById<RadioButton>(R.id.rbUpdateAlarmReminder)
                            dialogCustomView.findViewById<RadioGroup>(R.id.rgUpdateAlarmReminder)
                                .check(rbCheck.id)
                        }
                        2 -> {
                            val rbCheck =
                                dialogCustomView.findViewById<RadioButton>(R.id.rbUpdateAlarmReminderOff)
                            dialogCustomView.findViewById<RadioGroup>(R.id.rgUpdateAlarmReminder)
                                .check(rbCheck.id)
                        }
                        3 -> {
                            val rbCheck =
                                dialogCustomView.findViewById<RadioButton>(R.id.rbAlarmReminderOff)
                            dialogCustomView.findViewById<RadioGroup>(R.id.rgUpdateAlarmReminder)
                                .check(rbCheck.id)
                        }
                    }
                } else {
                    // Only codes 1 and 2 preselect here. Code 0 from the default and code 3 saved
                    // after turning a reminder off leave the group unchecked, and
                    // `mcvAlarmReminder` keeps the visibility set above.
                    when (alarmData.code) {
                        1 -> {
                            val rbCheck = dialogCustomView.findViewById<RadioButton>(R.id.rbAlarmReminder)
                            dialogCustomView.findViewById<RadioGroup>(R.id.rgAlarmReminder)
                                .check(rbCheck.id)
                            dialogCustomView.findViewById<MaterialCardView>(R.id.mcvAlarmReminder).visibility = View.VISIBLE
                        }
                        2 -> {
                            val rbCheck = dialogCustomView.findViewById<RadioButton>(R.id.rbAlarmReminderOff)
                            dialogCustomView.findViewById<RadioGroup>(R.id.rgAlarmReminder).check(rbCheck.id)
                            dialogCustomView.findViewById<MaterialCardView>(R.id.mcvAlarmReminder).visibility = View.GONE
                        }
                    }
                }

                // Each block is two statements, and its value is the last one, so both branches
                // return `tvApplyAlarmReminder`. Only `tvApplyUpdateReminder`'s visibility
                // differs.
                val tvApplyReminder = if (alarmData.alarmActive && !isExpired) {
                    dialogCustomView.findViewById<TextView>(R.id.tvApplyUpdateReminder).visibility =
                        View.VISIBLE; dialogCustomView.findViewById<TextView>(
                        R.id.tvApplyAlarmReminder
                    )
                } else {
                    dialogCustomView.findViewById<TextView>(R.id.tvApplyUpdateReminder).visibility =
                        View.GONE; dialogCustomView.findViewById<TextView>(
                        R.id.tvApplyAlarmReminder
                    )
                }

                val sliderValue =
                    dialogCustomView.findViewById<Slider>(R.id.sliderAlarmReminder)

                // Code 1 allows 0–30 minutes and any other code 0–1440 minutes. The text field takes
                // the picked value.
                sliderValue.addOnChangeListener { slider, value, fromUser ->
                    when (alarmData.code) {
                        1 -> {
                            // Each change sets the value and resets the range for the saved code
                            // before copying the value into the text field.
                            slider.value = value
                            slider.valueTo = 30f
                            slider.valueFrom = 0f
                            // Drops the fraction, so 12.7 becomes "12".
                            remindTimePicked.setText(value.toInt().toString())
                        }
                        else -> {
                            slider.value = value
                            slider.valueTo = 1440f
                            slider.valueFrom = 0f
                            remindTimePicked.setText(value.toInt().toString())
                        }
                    }
                }

                tvApplyReminder.setOnClickListener {
                    // Chosen by the same active-and-unexpired test used to build the dialog, so it
                    // is the group that was preselected above.
                    val radioGroup: RadioGroup =
                        if (alarmData.alarmActive && !isExpired) dialogCustomView.findViewById(
                            R.id.rgUpdateAlarmReminder
                        ) else dialogCustomView.findViewById(
                            R.id.rgAlarmReminder
                        )
                    val selectedOptionId = radioGroup.checkedRadioButtonId
                    // Either "on" button saves code 1. Nothing happens when no button in the group
                    // is checked.
                    if (selectedOptionId == R.id.rbUpdateAlarmReminder || selectedOptionId == R.id.rbAlarmReminder) {
                        try {
                            // The minutes entered are converted to an absolute time. For example,
                            // 15 gives now + 900,000 ms. Non-numeric text makes `toInt` throw
                            // `NumberFormatException`, which is caught below, so nothing is saved
                            // or scheduled and the dialog stays open.
                            ParkingReminders.save(
                                ReminderState(
                                    plate = plate ?: "",
                                    code = 1,
                                    alarmTime = System.currentTimeMillis() + (remindTimePicked.text.toString()
                                        .toInt() * 60 * 1000),
                                    alarmActive = true
                                )
                            )

                            // Receives the same minute count as a `Long`, together with the plate.
                            WorkSchedulers.scheduleAlarmReminder(
                                delay = remindTimePicked.text.toString().toLong(),
                                context = currentContext,
                                plate = plate
                            )

                            // Reached only after both the save and the scheduling succeed.
                            dismiss()

                            val reminderUpdate = if (alarmData.alarmActive && !isExpired) currentContext.resources.getString(
                                R.string.new_reminder_setup)
                            else currentContext.resources.getString(R.string.new_reminder_setup)

                            // The message appends the minute count and the word "minutos".
                            val text = "$reminderUpdate ${
                                remindTimePicked.text.toString().toInt()
                            } minutos"

                            val duration = Snackbar.LENGTH_LONG
                            Snackbar.make(
                                btnReminder,
                                text,
                                duration
                            ).show()
                            btnReminder.text = currentContext.resources.getString(R.string.update_reminder)
                        } catch (e: RuntimeException) {
                            // Shows the exception text on the input field, with the dialog still
                            // open.
                            remindTimePicked.error = e.toString()
                        }
                    } else if (selectedOptionId == R.id.rbUpdateAlarmReminderOff) {
                        // Checks the new-reminder "off" button before cancelling, then saves code
                        // 3 with time 0 and inactive, so the next tap opens the new-reminder
                        // layout with nothing preselected.
                        dialogCustomView.findViewById<RadioButton>(R.id.rbAlarmReminderOff)
                            .isChecked = true
                        WorkSchedulers.cancelAlarmReminder(currentContext, plate)
                        ParkingReminders.save(
                            ReminderState(
                                plate = plate ?: "",
                                code = 3,
                                alarmTime = 0L,
                                alarmActive = false
                            )
                        )

                        dismiss()

                        Snackbar.make(
                            btnReminder,
                            currentContext.resources.getString(R.string.stop_reminder),
                            Snackbar.LENGTH_LONG
                        ).show()

                        // The label is built from two strings joined by a space.
                        btnReminder.text = currentContext.resources.getString(R.string.turn_off) + " " + currentContext.resources.getString(
                            R.string.reminder)
                    } else if (selectedOptionId == R.id.rbAlarmReminderOff) {
                        // Same cancel, save and label steps as the update-off branch, without
                        // changing any radio button.
                        WorkSchedulers.cancelAlarmReminder(currentContext, plate)
                        ParkingReminders.save(
                            ReminderState(
                                plate = plate ?: "",
                                code = 3,
                                alarmTime = 0L,
                                alarmActive = false
                            )
                        )

                        dismiss()

                        Snackbar.make(
                            btnReminder,
                            currentContext.resources.getString(R.string.stop_reminder),
                            Snackbar.LENGTH_LONG
                        ).show()

                        btnReminder.text = currentContext.resources.getString(R.string.turn_off) + " " + currentContext.resources.getString(
                            R.string.reminder)

                    }

                }

            }
        }
    }

    /**
     * Does nothing for a null plate. Uses the fragment as the `LifecycleOwner`, so the observer is
     * removed when that fragment's lifecycle reaches DESTROYED. `LiveData.observe` throws when
     * called off the main thread, and `setupAlarmView` swallows that.
     */
    fun observeReminderWork(plate: String?) {
        plate?.let {
            // Instanciando WorkManager
            val workManager = WorkManager.getInstance(context)

            // Observa os trabalhos marcados com a placa
            val workInfoFuture = workManager.getWorkInfosByTagLiveData(plate)

            workInfoFuture.observe(mapsFragment) { }
        }
    }

    /**
     * Compares six fields: `inflater`, `vehicle`, `viewGroup`, `buttonCallback`, `mapsFragment`
     * and `appPreferenceHelper`. `context`, the animations and the two flags do not affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarView) return false

        return inflater == other.inflater &&
                vehicle == other.vehicle &&
                viewGroup == other.viewGroup &&
                buttonCallback == other.buttonCallback &&
                mapsFragment == other.mapsFragment &&
                appPreferenceHelper == other.appPreferenceHelper
    }

    /**
     * Uses the same six fields as `equals`, each folded in with a factor of 31, so equal instances
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = inflater.hashCode()
        result = 31 * result + vehicle.hashCode()
        result = 31 * result + viewGroup.hashCode()
        result = 31 * result + buttonCallback.hashCode()
        result = 31 * result + mapsFragment.hashCode()
        result = 31 * result + appPreferenceHelper.hashCode()
        return result
    }

    /**
     * Lists the same six fields as `equals`, and throws if any of them has not been assigned.
     */
    override fun toString(): String {
        return "CarView(" +
                "inflater=$inflater, " +
                "vehicle=$vehicle, " +
                "viewGroup=$viewGroup, " +
                "buttonCallback=$buttonCallback, " +
                "mapsFragment=$mapsFragment, " +
                "appPreferenceHelper=$appPreferenceHelper" +
                ")"
    }

}
