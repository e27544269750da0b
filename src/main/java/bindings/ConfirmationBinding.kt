package bindings

import androidx.constraintlayout.widget.ConstraintLayout

/** Views of a screen bound by hand; which views they are depends on the layout (kind). */
class ConfirmationBinding(
    val root: ConstraintLayout,
    val secondView: Any,
    val thirdView: Any,
    val fourthView: Any,
    val fifthView: Any,
    val sixthView: Any,
    val kind: Int
)
