/*
 * Four listener classes send the create-account screen's events to its host, each picking its
 * action by an integer kind fixed at construction. Clicks open screens or call host methods, while
 * text and checkbox changes set the host's flags and then call updateButtonState, so the submit
 * button follows the flags.
 */
package callbacks

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.createaccount.CreateAccountActivity
import br.com.renvavex.plataformamobc.ui.activities.createaccount.FlagActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The create-account screen's clicks: 0 picks the country, 1 takes or picks the document photo,
 * 2 goes back, 3 rechecks the form, 4 submits, 5 opens the terms.
 */
class ClickListener(val host: CreateAccountActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds 0 to 4 are matched; any other kind, 5 or out of range, opens the terms page,
        // passing the settings' base URL as the url extra BrowserActivity loads.
        when (kind) {
            // The chosen country returns to the host's onActivityResult under request code 3.
            0 -> host.startActivityForResult(Intent(host, FlagActivity::class.java), 3)
            1 -> AlertDialog.Builder(host).apply {
                setTitle(host.getString(R.string.select_image))
                // Item 0 opens the camera; item 1 picks from the gallery, returning under request
                // code 1.
                setItems(arrayOf(host.getString(R.string.take_photo), host.getString(R.string.select_from_gallery))) { _, which ->
                    if (which == 0) host.openCamera()
                    else host.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
                }
                show()
            }
            2 -> host.onBackPressed()
            3 -> host.updateButtonState()
            4 -> host.submitAccount()
            else -> host.openActivityWithExtras(
                Bundle().apply { putString("url", host.appPreferenceHelper.getSettings().getBaseUrl()) },
                BrowserActivity::class.java
            )
        }
    }
}

/**
 * The create-account fields, checked as typed: 0 name and 5 e-mail (cityValid), 4 street
 * (hasAddressField); the masked fields (1 date, 2 passport, 3 CPF, 6 phone) keep their own flags.
 */
class TextChangeListener(val host: CreateAccountActivity, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val form = host.binding.layoutForm
        when (kind) {
            0, 5 -> host.cityValid = form.tieName.text.toString().isNotBlank() &&
                Patterns.EMAIL_ADDRESS.matcher(form.tieEmail.text.toString()).matches()
            // A street of only spaces counts as empty.
            4 -> host.hasAddressField = s.isNotBlank()
        }
        // Other kinds set no flag and only get here.
        host.updateButtonState()
    }
}

/** 0: the terms checkbox (isTermsChecked, isReady); 1: the personal data consent. */
class CheckedListener(val host: CreateAccountActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        if (kind == 0) {
            host.isTermsChecked = checked
            // Unchecking clears both flags; kind 1 changes no flag.
            host.isReady = checked
        }
        host.updateButtonState()
    }
}

/** Opens (0) or closes (1) the document photo's bottom sheet. */
class BehaviorListener(val host: CreateAccountActivity, val behavior: BottomSheetBehavior<*>, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 hides the sheet.
        behavior.state = if (kind == 0) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
    }
}
