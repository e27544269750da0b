/*
 * Swaps two bound views on click and records the resulting flip state for a card. The holder
 * supplies the animation, the two bindings supply the views, and AnimationStateCache keeps the
 * flag under the tag after the click.
 */
package app.ui.bike

import android.view.View
import app.errors.AnimationState
import app.errors.AnimationStateCache
import app.view.ViewBinding

class CardFlipBindingClickListener(
    private val holder: CarView,
    private val presenter: ViewBinding,
    private val bindingBack: ViewBinding,
    private val tag: String?,
    private val direction: Int // 0: exit animation, any other value: enter animation
) : View.OnClickListener {

    /**
     * Both branches show presenter's root and hide bindingBack's root. Direction 0 uses
     * exitAnimation and caches isFlipped true; any other value uses enterAnimation and caches
     * false. A null tag falls back to one fixed key, so all untagged cards share a single cache
     * entry.
     */
    override fun onClick(p0: View?) {
        when (direction) {
            0 -> {
                val animation = holder.exitAnimation
                val viewToShow = presenter.root
                val viewToHide = bindingBack.root

                viewToShow.setAnimation(animation)
                viewToShow.visibility = View.VISIBLE
                viewToHide.visibility = View.GONE
                animation.start()

                // Update cache
                AnimationStateCache.states[tag ?: ""] = AnimationState().apply { isFlipped = true }
            }
            else -> {
                val animation = holder.enterAnimation
                val viewToShow = presenter.root
                val viewToHide = bindingBack.root

                viewToShow.setAnimation(animation)
                viewToShow.visibility = View.VISIBLE
                viewToHide.visibility = View.GONE
                animation.start()

                // Reset cache
                AnimationStateCache.states[tag ?: ""] = AnimationState().apply { isFlipped = false }
            }
        }
    }
}
