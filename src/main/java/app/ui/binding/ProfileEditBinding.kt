/*
 * Holds the profile edit screen's views, passed in through the constructor, and adds a few second
 * names. Three of these are getters that return the constructor's own fields, so either name
 * reaches the same view. The first-name and last-name fields are instead looked up under the root,
 * once, at construction.
 */
package app.ui.binding

import android.view.View
import br.com.renvavex.plataformamobc.R
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The profile edit screen's views (layout activity_profile_edit). */
class ProfileEditBinding(
    val root: ScrollView,
    val btUpdateEdit: MaterialButton,
    val clGender: ConstraintLayout,
    val edCnpjProfile: TextInputEditText,
    val edCpfProfile: TextInputEditText,
    val edEmailProfile: TextInputEditText,
    val edPhoneProfile: TextInputEditText,
    val edProfileName: TextInputEditText,
    val edtDobProfile: TextInputEditText,
    val ibProfileAction: ImageButton,
    val clPermissionNotice: ConstraintLayout,
    val progressBar: ProgressBar,
    val spinnerGender: AppCompatSpinner,
    val tilIndividual: TextInputLayout,
    val tilCompany: TextInputLayout,
    val tilIndividualExtra: TextInputLayout,
    val tilDocument: TextInputLayout,
    val tvSubtitle: TextView,
    val tvTitle: TextView,
    val bottomView: View,
) {
    // The fields under the names the submit handler reads
    val edtPhone get() = edPhoneProfile
    val edtEmail get() = edEmailProfile
    val edtCpf get() = edCpfProfile
    /**
     * Found under the scroll view root rather than passed in, so a layout without this id makes
     * construction fail.
     */
    val edtFirstName: TextInputEditText = root.findViewById(R.id.edtFirstName)
    val edtLastName: TextInputEditText = root.findViewById(R.id.edtLastName)
}
