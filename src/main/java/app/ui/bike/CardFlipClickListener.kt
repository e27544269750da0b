/*
 * Flips a card between the front and back layouts held in one CardBinding and remembers which face
 * is showing. The holder supplies both animations, and the shared AnimationStateCache stores the
 * flip state under the tag once the click is handled.
 */
package app.ui.bike

import android.view.View
import app.ui.binding.CardBinding
import app.errors.AnimationState
import app.errors.AnimationStateCache

class CardFlipClickListener(
    private val holder: CarView,
    private val binding: CardBinding,
    private val tag: String?,
    private val direction: Int // 0: Flip to back, any other value: Flip to front
) : View.OnClickListener {

    /**
     * Each branch attaches the animation before showing the new face and hiding the other, then
     * starts it, so the face that was just shown is the one that animates. Direction 0 shows
     * relativeActiveBack with exitAnimation and stores isFlipped true. Any other value restores
     * relativeActive with enterAnimation and stores false.
     */
    override fun onClick(p0: View?) {
        when (direction) {
            0 -> {
                // Flip to back
                val animation = holder.exitAnimation
                val viewToShow = binding.layoutActiveCarBack.relativeActiveBack
                val viewToHide = binding.content.relativeActive

                viewToShow.setAnimation(animation)
                viewToShow.visibility = View.VISIBLE
                viewToHide.visibility = View.GONE
                animation.start()

                // Update cache
                AnimationStateCache.states[tag ?: ""] = AnimationState().apply { isFlipped = true }
            }
            else -> {
                // Flip to front
                val animation = holder.enterAnimation
                val viewToShow = binding.content.relativeActive
                val viewToHide = binding.layoutActiveCarBack.relativeActiveBack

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
