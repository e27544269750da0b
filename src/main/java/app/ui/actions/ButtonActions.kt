/*
 * Handles OK on the edit chooser by opening one of two profile screens through the fragment. The
 * screen is chosen from a shared int holder.
 */
package app.ui.actions

import android.content.DialogInterface
import app.profile.ProfileFragment
import br.com.renvavex.plataformamobc.ui.activities.address.ProfileAddressActivity
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import kotlin.jvm.internal.Ref

/** The edit chooser's OK (kind 6, as app.dialogs.ActionClickListener): personal data or address. */
class ButtonActions(val kind: Int, val choice: Ref.IntRef, val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    /**
     * The holder is read only when OK is pressed, so it gives the latest value stored in it.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Choice 0 opens ProfileEditActivity; any other value, 1 or otherwise, opens
        // ProfileAddressActivity.
        if (choice.element == 0) fragment.openActivity(ProfileEditActivity::class.java)
        else fragment.openActivity(ProfileAddressActivity::class.java)
    }
}
