/*
 * Inflates item_irregular_vehicle into a parent without attaching it, and wraps its content view
 * in an ItemHolderBinding.
 */
package app.ui.irregular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.renvavex.plataformamobc.R
import selfie.presenter.ItemHolderBinding

/** The irregular vehicle's card (item_irregular_vehicle): a row with its action. */
class IrregularVehicleBinding(val root: View) {
    val content = ItemHolderBinding(root.findViewById(R.id.content))

    companion object {
        // Java callers can reach this without going through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = IrregularVehicleBinding(inflater.inflate(R.layout.item_irregular_vehicle, parent, false))
    }
}
