package cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.documents.ClickDispatcher
import br.com.renvavex.plataformamobc.data.models.CreditCard

/**
 * Picks one of [cards]: in [mode] 1 the card goes to [cardListener] (a TurnCardActivity), otherwise
 * back to the target fragment (ClickDispatcher action 5).
 */
class SelectCardDialog : DialogFragment() {
    var cards: List<CreditCard> = emptyList()
    var mode: Int? = null
    var cardListener: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            cards.forEach { card ->
                addView(TextView(context).apply {
                    text = card.label
                    setOnClickListener(ClickDispatcher(card, mode, this@SelectCardDialog, 5))
                })
            }
        }

    fun close() = dismiss()
}
