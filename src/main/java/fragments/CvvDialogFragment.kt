/*
 * Asks for the card's CVV in a number-only field and, on OK, passes the text to the host activity.
 * Cancel only closes the dialog.
 */
package fragments

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cvv.CvvListener

/** Asks the card's CVV and hands it to the screen. */
class CvvDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        // The host is cast to CvvListener only on OK, so a host that does not implement it fails
        // at the click. Empty text is passed on unchanged.
        return AlertDialog.Builder(requireContext()).setTitle("CVV").setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> (requireActivity() as CvvListener).onCvvEntered(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null).create()
    }
}
