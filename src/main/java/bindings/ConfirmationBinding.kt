package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The confirmation layout's views (kind 5). */
class ConfirmationBinding(
    private val root: ConstraintLayout,
    val viewBtnAccept: Any,
    val ivImage: Any,
    val toolbar: Any,
    val txtDescription: Any,
    val txtTitle: Any,
    val kind: Int
) {
    fun getRoot(): View = root

    // The same views by position, as the chat layout (kind 4) takes them.
    val secondView get() = viewBtnAccept
    val thirdView get() = ivImage
    val fourthView get() = toolbar
    val fifthView get() = txtDescription
}
