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
 * root view; as a provider it hands out the instance it holds. As the ticket card (bindTicketCard(),
 * item_active_car) c is its icon; the active-car card's faces are rootView, c (back) and d (front).
 */
class LayoutHolder(@JvmField val root: View?, @JvmField val first: Any?, @JvmField val kind: Int) {
    lateinit var descriptionTicket: TextView
    lateinit var valueCrs: TextView

    // As a layout bound by hand: rootView is the root, c, d and e its views (or bindings) in the order given.
    @JvmField var rootView: View? = root
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null

    constructor(root: View, c: View, d: View, e: Any) : this(root, null, 0) {
        this.c = c
        this.d = d
        this.e = e
    }

    fun getRoot(): View = root!!

    fun get(): Any = first!!

    companion object {
        /** Binds the included loading layout. */
        @JvmStatic
        fun bindLoading(view: View): LayoutHolder = LayoutHolder(view, null, 1)

        /** Inflates the active-car card (card_vehicle). */
        @JvmStatic
        fun inflateVehicleCard(inflater: LayoutInflater, parent: ViewGroup): LayoutHolder {
            val view = inflater.inflate(R.layout.card_vehicle, parent, false)
            val back = CardBackBinding(view.findViewById(R.id.layoutActiveCarBack), view.findViewById(R.id.flipButton))
            return LayoutHolder(view, null, 2).apply {
                c = back
                d = LayoutActiveCarFrontBinding(CarFrontBinding(view.findViewById(R.id.layoutActiveCarFront)), back)
            }
        }

        /** Binds the ticket card. */
        @JvmStatic
        fun bindTicketCard(view: View) = LayoutHolder(view, null, 0).apply {
            descriptionTicket = view.findViewById(R.id.descriptionTicket)
            valueCrs = view.findViewById(R.id.valueCrs)
            c = view.findViewById(R.id.ivTicketIcon)
        }

        /** The payment history's views: root, empty state, list. */
        @JvmStatic
        fun inflatePaymentHistory(inflater: LayoutInflater, container: ViewGroup?): LayoutHolder {
            val root = inflater.inflate(R.layout.fragment_payment_history, container, false)
            return LayoutHolder(root, root.findViewById<View>(R.id.clEmpty)!!, root.findViewById<View>(R.id.rvPayments)!!, 0)
        }
    }
}
