/*
 * Tints an image view by applying the given color as a color filter.
 */
package images

import android.widget.ImageView

object ImageTint {
    fun apply(view: ImageView, color: Int) = view.setColorFilter(color)
}
