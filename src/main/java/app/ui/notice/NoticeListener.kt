package app.ui.notice

import android.view.View
import app.ui.binding.CardBinding

/** A notice on a vehicle card; kind 7 shows the card's back, where the session period is. */
class NoticeListener(private val binding: CardBinding, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 7) {
            binding.content.root.visibility = View.GONE
            binding.layoutActiveCarBack.root.visibility = View.VISIBLE
        }
    }
}
