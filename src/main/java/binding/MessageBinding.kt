/*
 * Inflates caf_message and exposes its title, description and continue button. Each view is looked
 * up by id on every read rather than kept. A second set of properties returns the same views under
 * other names.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.renvavex.plataformamobc.R
import io.caf.sdk.designsystem.components.button.CafPrimaryButtonView
import io.caf.sdk.designsystem.components.text.CafTitleView

/** The document detector's message layout; its views go by two sets of names (tvTitle ≡ title, ...). */
class MessageBinding private constructor(val root: View) {
    val title: CafTitleView get() = root.findViewById(R.id.title)
    val description: CafTitleView get() = root.findViewById(R.id.description)
    val buttonContinue: CafPrimaryButtonView get() = root.findViewById(R.id.buttonContinue)

    val tvTitle get() = title
    val tvDescription get() = description
    val btnPrimary get() = buttonContinue

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller has to add the root to a
         * container itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            MessageBinding(inflater.inflate(R.layout.caf_message, parent, attach))
    }
}
