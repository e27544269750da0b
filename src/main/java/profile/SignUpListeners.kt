package profile

import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import br.com.renvavex.plataformamobc.data.models.Gender
import br.com.renvavex.plataformamobc.ui.activities.createaccount.CreateAccountActivity
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAccountActivity

/** The gender picked on the create-account form. */
class SelectionListener(val host: CreateAccountActivity, val kind: Int) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        host.gender = (parent.getItemAtPosition(position) as Gender).code.orEmpty()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}

/** The register screen's terms checkbox: the form counts as completed while it is checked. */
class CheckedChangeListener(val host: RegisterAccountActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        host.isCompleted = checked
        host.updateSubmitButtonState()
    }
}
