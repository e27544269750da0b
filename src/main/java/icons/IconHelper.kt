package icons

import android.widget.EditText

object IconHelper {
    /** Shows the drawable at the start of the field. */
    @JvmStatic
    fun setStartIcon(field: EditText, drawableRes: Int) = field.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
}
