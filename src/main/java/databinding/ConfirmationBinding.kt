/*
 * Every property runs findViewById again on each read instead of caching the view. A property
 * whose id is absent from the inflated layout throws when read, since null cannot go into its
 * non-null type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import com.google.android.material.button.MaterialButton
import io.caf.sdk.designsystem.components.button.CafPrimaryButtonView
import io.caf.sdk.designsystem.components.text.CafTitleView

/**
 * Two document-detector layouts under one binding: inflate(inflater) gives the capture preview
 * (buttonConfirm ... imageviewPreview), inflate(inflater, parent, attach) the confirmation
 * (ivSuccessIcon ... btnPrimary).
 */
class ConfirmationBinding private constructor(val root: View) {
    /**
     * The first five properties belong to the preview layout; reading them on a confirmation
     * binding is expected to fail.
     */
    val buttonConfirm: MaterialButton get() = root.findViewById(R.id.buttonConfirm)
    val buttonRepeat: MaterialButton get() = root.findViewById(R.id.buttonRepeat)
    val title: TextView get() = root.findViewById(R.id.title)
    val description: TextView get() = root.findViewById(R.id.description)
    val imageviewPreview: ImageView get() = root.findViewById(R.id.imageviewPreview)

    /**
     * These four belong to the confirmation layout.
     */
    val ivSuccessIcon: ImageView get() = root.findViewById(R.id.ivSuccessIcon)
    val tvTitle: CafTitleView get() = root.findViewById(R.id.tvTitle)
    val tvDescription: CafTitleView get() = root.findViewById(R.id.tvDescription)
    val btnPrimary: CafPrimaryButtonView get() = root.findViewById(R.id.btnPrimary)

    companion object {
        // Inflates document_preview with no parent and without attaching it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ConfirmationBinding(inflater.inflate(R.layout.document_preview, null, false))

        // With attach true, inflate returns the parent instead of the inflated view, so root
        // becomes the parent and lookups search all of it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ConfirmationBinding(inflater.inflate(R.layout.caf_confirmation, parent, attach))
    }
}
