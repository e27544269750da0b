/*
 * Tints an AppCompat image view with a single-color tint list through ImageViewCompat, so the same
 * color applies in every view state.
 */
package imaging

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

object ImageTinter {
    fun tint(view: AppCompatImageView, color: Int) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }
}
