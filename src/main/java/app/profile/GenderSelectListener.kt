/*
 * Records the gender picked in the spinner for the edit screen to read.
 */
package app.profile

import android.view.View
import android.widget.AdapterView
import br.com.renvavex.plataformamobc.data.models.Gender
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity

/** Keeps the gender picked in the edit screen's spinner. */
class GenderSelectListener(val host: ProfileEditActivity, val genders: List<Gender>) : AdapterView.OnItemSelectedListener {
    /**
     * Null until the first selection; onNothingSelected keeps the last pick.
     */
    var selected: Gender? = null

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes genders directly, so the list must follow the spinner's item order.
        selected = genders[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
