/*
 * Shows the existing-account question and passes the user's choice to the host activity.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.renvavex.plataformamobc.R

/** Told that the account is open on another device: continue here, or log out. */
class ExistingAccountDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host activity must implement DialogListener, or this cast throws ClassCastException
        // when the dialog is built.
        val host = requireActivity() as DialogListener
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.existing_account)
            .setPositiveButton(R.string.existing_account_continue) { _, _ -> host.navigateToMain() }
            .setNegativeButton(R.string.existing_account_logout) { _, _ -> host.navigateToIntroduction() }
            .create()
    }
}
