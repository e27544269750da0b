/*
 * Wraps the rented-bike card view and binds its front and back faces from their child views when
 * it is constructed.
 */
package app.ui.binding

import android.view.View
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The rented-bike card (item_active). */
class BikeCardBinding(override val root: View) : ViewBinding {
    val layoutActiveBikeFront = BikeFrontLayoutBinding(root.findViewById(R.id.layoutActiveBikeFront))
    val layoutActiveBikeBack = BikeBackLayoutBinding(root.findViewById(R.id.layoutActiveBikeBack))

    companion object {
        // Static, so Java callers can use it.
        @JvmStatic
        fun bind(view: View) = BikeCardBinding(view)
    }
}
