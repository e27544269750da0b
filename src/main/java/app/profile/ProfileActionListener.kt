/*
 * Routes taps on the profile screen to an action chosen by the type given at construction. The
 * actions are an edit chooser or the edit screen, the fragment's edit and back handlers, and
 * confirmation dialogs for email validation, phone validation and editing. Each confirmation
 * dialog gives its positive button to a ProfileDialogListener whose type picks what to do, so the
 * types stay paired: 4 with 1, 5 with 0, and 6 with 2. Type 5 also rebinds the profile image tap
 * and loads the stored picture.
 */
package app.profile

import android.net.Uri
import android.text.Html
import android.util.Base64
import android.view.View
import app.dialogs.AlertDialogBuilder
import app.image.ImageRequest
import app.ui.actions.ButtonActions
import app.ui.choices.ChoiceActions
import app.ui.picker.ChoiceDialogBuilder
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import com.squareup.picasso.Picasso
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref

class ProfileActionListener(fragment: ProfileFragment, type: Int) : View.OnClickListener {
    val fragment: ProfileFragment
    val type: Int
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // When canChooseImage() is true, the user picks between personal data and address
                // in a single-choice dialog. Otherwise the edit activity opens directly.
                if (ProfileFragment.canChooseImage()) {
                    // The same IntRef goes to both ChoiceActions and ButtonActions, so both work
                    // on one selection value. It starts at -1, the same value passed below as the
                    // checked item, so no option begins selected.
                    val selectedOption = Ref.IntRef()
                    selectedOption.element = -1
                    val options: List<String> = listOf(fragment.getString(R.string.profile_personal_data), fragment.getString(R.string.profile_address))
                    val builder = ChoiceDialogBuilder(fragment.requireContext(), R.style.ProfileChoiceDialog)
                    builder.setTitle(fragment.getString(R.string.profile_edit_chooser_title))
                    builder.setNegativeText(fragment.getString(R.string.profile_cancel))
                    builder.setPositiveButton(fragment.getString(R.string.close_app), ButtonActions(6, selectedOption, fragment))
                    builder.setSingleChoiceItems(options.toTypedArray<CharSequence>(), -1, ChoiceActions(selectedOption, 1))
                    builder.show()
                } else {
                    fragment.openActivity(ProfileEditActivity::class.java)
                }
            }
            1 -> fragment.handleEditClick()
            2 -> fragment.handleEditClick()
            3 -> fragment.handleEditClick()
            4 -> {
                // globalId must be on the fragment before the dialog shows, because
                // ProfileDialogListener reads fragment.globalId when the positive button is
                // tapped. If the stored user or its globalId is null, the earlier value stays.
                fragment.getPreferenceHelper().user()?.globalId?.let { fragment.globalId = it }
                // Throws when the fragment has no context instead of building a dialog without
                // one.
                val context = fragment.context
                        ?: throw IllegalArgumentException("The context cannot be null.")
                val title = fragment.getString(R.string.profile_confirm_title)
                val message = fragment.getString(R.string.profile_confirm_email)
                val positiveText = fragment.getString(R.string.profile_yes)
                val negativeText = fragment.getString(R.string.profile_cancel)
                val negativeListener = com.google.gson.internal.DismissButtonListener(10)
                val dialogClickListener = ProfileDialogListener(fragment, 1)
                val builder = AlertDialogBuilder(context)
                builder.useDefaultIcon()
                builder.useDefaultAnimation()
                builder.title = title
                // Html.fromHtml lets markup in the string resource render as styled text.
                builder.message = Html.fromHtml(message)
                builder.positiveText = positiveText
                builder.negativeText = negativeText
                builder.useDefaultPositiveColor()
                builder.useDefaultNegativeColor()
                builder.positiveListener = dialogClickListener
                builder.negativeListener = negativeListener
                // With both flags off, only the two buttons can close the dialog.
                builder.cancelable = false
                builder.cancelableOnTouchOutside = false
                builder.show()
            }
            5 -> {
                fragment.getPreferenceHelper().user()?.globalId?.let { fragment.globalId = it }
                val context = fragment.context
                        ?: throw IllegalArgumentException("The context cannot be null.")
                val title = fragment.getString(R.string.profile_confirm_title)
                val message = fragment.getString(R.string.profile_confirm_phone)
                val positiveText = fragment.getString(R.string.profile_yes)
                val negativeText = fragment.getString(R.string.profile_cancel)
                val negativeListener = com.google.gson.internal.DismissButtonListener(9)
                val dialogClickListener = ProfileDialogListener(fragment, 0)
                val builder = AlertDialogBuilder(context)
                builder.useDefaultIcon()
                builder.useDefaultAnimation()
                builder.title = title
                builder.message = Html.fromHtml(message)
                builder.positiveText = positiveText
                builder.negativeText = negativeText
                builder.useDefaultPositiveColor()
                builder.useDefaultNegativeColor()
                builder.positiveListener = dialogClickListener
                builder.negativeListener = negativeListener
                builder.cancelable = false
                builder.cancelableOnTouchOutside = false
                builder.show()
                // binding!! throws if the fragment's view has been destroyed. From here on, taps
                // on the profile image go to type 1, which calls handleEditClick.
                val userImageObject: View = fragment.binding!!.profileImage
                userImageObject.setOnClickListener(ProfileActionListener(fragment, 1))
                // With no stored picture there is nothing to load, so the rest is skipped.
                if (fragment.getUser().picture.isNullOrEmpty()) {
                    return
                }
                // Fails early when the fragment is no longer attached
                fragment.requireContext()
                val user = fragment.getUser()
                val imageView = fragment.binding!!.profileImage
                val encoded = user.picture
                val bytes = if (encoded != null) {
                    // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw
                    // IllegalArgumentException.
                    Base64.decode(encoded.toByteArray(Charset.forName("UTF-8")), 0)
                } else {
                    null
                }
                if (bytes != null && bytes.isNotEmpty()) {
                    // The stored picture is a Base64-encoded URI
                    val uri: Uri = Uri.parse(String(bytes, Charset.forName("UTF-8")))
                    // Picasso loads the URI into the profile image, resized to 300 by 300 and
                    // center-cropped, with no fade. The placeholder drawable shows until the image
                    // arrives.
                    val request = ImageRequest(Picasso.get(), uri)
                    request.centerCrop()
                    request.noFade()
                    request.data.resize(300, 300)
                    request.placeholderResId = R.drawable.ic_profile_placeholder
                    request.into(imageView)
                }
            }
            // Confirms editing, after which ProfileDialogListener type 2 opens ProfileEditActivity
            // for a result. No globalId is copied here because that path does not read it.
            6 -> {
                val context = fragment.context
                        ?: throw IllegalArgumentException("The context cannot be null.")
                val title = fragment.getString(R.string.profile_confirm_title)
                val message = fragment.getString(R.string.profile_confirm_edit)
                val positiveText = fragment.getString(R.string.profile_yes)
                val negativeText = fragment.getString(R.string.profile_cancel)
                val negativeListener = com.google.gson.internal.DismissButtonListener(11)
                val dialogClickListener = ProfileDialogListener(fragment, 2)
                val builder = AlertDialogBuilder(context)
                builder.useDefaultIcon()
                builder.useDefaultAnimation()
                builder.title = title
                builder.message = Html.fromHtml(message)
                builder.positiveText = positiveText
                builder.negativeText = negativeText
                builder.useDefaultPositiveColor()
                builder.useDefaultNegativeColor()
                builder.positiveListener = dialogClickListener
                builder.negativeListener = negativeListener
                builder.cancelable = false
                builder.cancelableOnTouchOutside = false
                builder.show()
            }
            // Type 7 and every unlisted type go back.
            7 -> fragment.handleBackClick()
            else -> fragment.handleBackClick()
        }
    }

    init {
        this.fragment = fragment
        this.type = type
    }
}
