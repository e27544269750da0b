package app.ui.bike

import android.view.View
import android.widget.RadioGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import br.com.renvavex.plataformamobc.R

/** The reminder sheet's options: the minutes card shows only while "remind" is chosen. */
fun MaterialDialog.setupCheckboxListeners() {
    val view = getCustomView()
    val minutes = view.findViewById<MaterialCardView>(R.id.mcvAlarmReminder)
    view.findViewById<RadioGroup>(R.id.rgAlarmReminder).setOnCheckedChangeListener { _, checked ->
        minutes.visibility = if (checked == R.id.rbAlarmReminder) View.VISIBLE else View.GONE
    }
}

/** Starts the sheet's minutes at those left until the saved reminder (none left, none shown). */
fun MaterialDialog.setupSliderView(remaining: Long) {
    val left = ((remaining - System.currentTimeMillis()) / 60_000).coerceAtLeast(0)
    if (left > 0) {
        val view = getCustomView()
        view.findViewById<TextInputEditText>(R.id.etUpdatePreferenceAlarmReminderValue).setText(left.toString())
        view.findViewById<TextInputEditText>(R.id.etNewPreferenceAlarmReminderValue).setText(left.toString())
    }
}
