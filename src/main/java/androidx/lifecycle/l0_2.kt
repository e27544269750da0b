package androidx.lifecycle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CardBackBinding
import app.ui.binding.CarFrontBinding
import app.ui.binding.LayoutActiveCarFrontBinding
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/**
 * The app's merged binding/provider class (not part of androidx): as a binding it holds a layout's
 * root view; as a provider it hands out the instance it holds. As the ticket card (bind(),
 * item_active_car) c is its icon; the active-car card's faces are b (root), c (back) and d (front).
 */
class l0_2(@JvmField val root: View?, @JvmField val first: Any?, @JvmField val kind: Int) {
    lateinit var descriptionTicket: TextView
    lateinit var valueCrs: TextView
    var b: Any? = root
    var c: Any? = null
    var d: Any? = null

    fun getRoot(): View = root!!

    fun get(): Any = first!!

    companion object {
        /** Binds the included loading layout. */
        @JvmStatic
        fun b(view: View): l0_2 = l0_2(view, null, 1)

        /** Inflates the active-car card (card_vehicle). */
        @JvmStatic
        fun n(inflater: LayoutInflater, parent: ViewGroup): l0_2 {
            val view = inflater.inflate(R.layout.card_vehicle, parent, false)
            val back = CardBackBinding(view.findViewById(R.id.layoutActiveCarBack))
            return l0_2(view, null, 2).apply {
                c = back
                d = LayoutActiveCarFrontBinding(CarFrontBinding(view.findViewById(R.id.layoutActiveCarFront)), back)
            }
        }

        /** Binds the ticket card. */
        @JvmStatic
        fun bind(view: View) = l0_2(view, null, 0).apply {
            descriptionTicket = view.findViewById(R.id.descriptionTicket)
            valueCrs = view.findViewById(R.id.valueCrs)
            c = view.findViewById(R.id.ivTicketIcon)
        }
    }
}
