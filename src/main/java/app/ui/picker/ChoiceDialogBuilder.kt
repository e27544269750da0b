package app.ui.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A list dialog whose negative button only closes it. */
class ChoiceDialogBuilder(context: Context, theme: Int) : AlertDialog.Builder(context, theme) {
    fun setNegativeText(text: CharSequence): ChoiceDialogBuilder = apply { setNegativeButton(text, null) }
}
