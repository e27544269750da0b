package app.input

import android.text.InputFilter
import android.widget.EditText

/** A Brazilian plate: capitals, at most 8 characters (AAA-9999 or Mercosul AAA9A99). */
fun EditText.setPlateInputMask() {
    filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(8))
}
