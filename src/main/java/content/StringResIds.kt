/*
 * Two objects supply the same three string resource ids, one set for the confirmation screen and
 * one for the error screen. Because both implement the interface, a screen can take either set
 * without knowing which one it got.
 */
package content

import br.com.renvavex.plataformamobc.R

/** A result screen's texts, as string resources. */
interface StringResIds {
    val titleRes: Int
    val descriptionRes: Int
    val buttonTextRes: Int
}

object ConfirmationStrings : StringResIds {
    override val titleRes = R.string.caf_confirmation_title
    override val descriptionRes = R.string.caf_confirmation_description
    override val buttonTextRes = R.string.caf_confirmation_button
}

object ErrorStrings : StringResIds {
    override val titleRes = R.string.caf_error_title
    override val descriptionRes = R.string.caf_error_description
    override val buttonTextRes = R.string.caf_error_button
}
