/*
 * Binds the rentable-bike card as two nested face bindings. Each face looks up its views only
 * inside its own face root, not across the whole card.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The card of a bike that can be rented (item_bike_limit). */
class BikeLimitBinding(override val root: View) : ViewBinding {
    class Front(override val root: View) : ViewBinding {
        val startRent: View = root.findViewById(R.id.startRent)
        val labelSeePrice: TextView = root.findViewById(R.id.labelSeePrice)
        val imageForward: ImageView = root.findViewById(R.id.imageForward)
    }

    class Back(override val root: View) : ViewBinding {
        val imageBack: ImageView = root.findViewById(R.id.imageBack)
    }

    /**
     * Both faces are found at construction, so a card view missing either id fails here.
     */
    val layoutLimiteActiveBikeFront = Front(root.findViewById(R.id.layoutLimiteActiveBikeFront))
    val layoutLimiteActiveBikeBack = Back(root.findViewById(R.id.layoutLimiteActiveBikeBack))

    companion object {
        // Static, so Java code can call it directly.
        @JvmStatic
        fun bind(view: View) = BikeLimitBinding(view)
    }
}
