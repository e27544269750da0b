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

    // As a layout bound by hand: b is the root, c, d and e its views (or bindings) in the order given.
    @JvmField var b: View? = root
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null

    constructor(b: View, c: View, d: View, e: Any) : this(b, null, 0) {
        this.c = c
        this.d = d
        this.e = e
    }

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
            val back = CardBackBinding(view.findViewById(R.id.layoutActiveCarBack), view.findViewById(R.id.flipButton))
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

        /** The payment history's views: root, empty state, list. */
        @JvmStatic
        fun m(inflater: LayoutInflater, container: ViewGroup?): l0_2 {
            val root = inflater.inflate(R.layout.fragment_payment_history, container, false)
            return l0_2(root, root.findViewById<View>(R.id.clEmpty)!!, root.findViewById<View>(R.id.rvPayments)!!, 0)
        }
    }
}
