package options

import android.view.View
import androidx.core.os.bundleOf
import app.base.BaseFragment
import br.com.renvavex.plataformamobc.data.models.Option

/** The parking (Zae) options; a chosen option goes back to the host as the fragment result "option". */
class ZaeOptionsFragment : BaseFragment() {
    fun onOptionClick(view: View, option: Option) {
        parentFragmentManager.setFragmentResult("option", bundleOf("id" to option.id))
    }
}
