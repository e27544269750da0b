package androidx.lifecycle

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/**
 * The app's binding of the active cards: bind() for the ticket card (item_active_car, c is its
 * icon); the active-car card's faces are b (root), c (back) and d (front).
 */
class l0_2(val root: ViewGroup) {
    lateinit var descriptionTicket: TextView
    lateinit var valueCrs: TextView
    var b: Any? = root
    var c: Any? = null
    var d: Any? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = l0_2(view as ViewGroup).apply {
            descriptionTicket = view.findViewById(R.id.descriptionTicket)
            valueCrs = view.findViewById(R.id.valueCrs)
            c = view.findViewById(R.id.ivTicketIcon)
        }
    }
}
