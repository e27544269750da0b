/*
 * Adds applyTint to ImageView, setting one tint color for every state through ImageViewCompat.
 */
package tint

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

fun ImageView.applyTint(color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
