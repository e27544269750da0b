/*
 * Passes a color to the view's applyTint extension, callable statically from Java.
 */
package imaging

import android.widget.ImageView
import tint.applyTint

object ImageTintHelper {
    @JvmStatic
    fun applyColor(view: ImageView, color: Int) = view.applyTint(color)
}
