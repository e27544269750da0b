package z5

import android.widget.EditText

object ViewDrawables {
    /** Puts the drawable at the field's start. */
    fun setDrawable(field: EditText, drawable: Int) = field.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
}
