/*
 * Binds the two-sided vehicle card. The secondary constructor finds both faces under the inflated
 * root, while the primary one lets a subclass supply the faces itself.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The two-sided vehicle card (card_vehicle): its front face with the timer, and its back. */
open class CardBinding(override val root: View, val content: CarFrontBinding, val layoutActiveCarBack: CardBackBinding) : ViewBinding {
    constructor(root: View) : this(
        root, CarFrontBinding(root.findViewById(R.id.layoutActiveCarFront)), CardBackBinding(root.findViewById(R.id.layoutActiveCarBack))
    )

    companion object {
        // Inflates without attaching to the parent, which leaves attaching to the caller.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = CardBinding(inflater.inflate(R.layout.card_vehicle, parent, false))
    }
}
