/*
 * Extension functions that parse a CafColorConfiguration's color strings with parseColor and apply
 * them to views, buttons and text; a null color leaves the view unchanged.
 */
package styling

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import io.caf.sdk.commons.CafColorConfiguration
import util.parseColor

fun View.applyBackgroundColor(colors: CafColorConfiguration) {
    colors.backgroundColor?.let { setBackgroundColor(parseColor(it)) }
}

/**
 * Fills the button with primaryColor; styleButtonOutline uses the same color for the stroke only.
 */
fun MaterialButton.styleButton(colors: CafColorConfiguration) {
    colors.primaryColor?.let { backgroundTintList = ColorStateList.valueOf(parseColor(it)) }
}

fun MaterialButton.styleButtonOutline(colors: CafColorConfiguration) {
    colors.primaryColor?.let { strokeColor = ColorStateList.valueOf(parseColor(it)) }
}

fun TextView.applyTextStyle(colors: CafColorConfiguration) {
    colors.contentColor?.let { setTextColor(parseColor(it)) }
}
