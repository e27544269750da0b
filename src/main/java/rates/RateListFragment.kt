package rates

import android.app.Activity
import android.content.Intent
import android.view.View
import app.base.BaseFragment
import br.com.renvavex.plataformamobc.data.models.Rate
import listadapters.OnRateClickListener
import utils.Constants

/** A list of rates to pick from; the chosen rate is the host screen's result, as in the rate picker. */
class RateListFragment : BaseFragment(), OnRateClickListener {
    override fun onRateClick(view: View, rate: Rate) {
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra(Constants.EXTRA_RATE, rate))
        requireActivity().finish()
    }
}
