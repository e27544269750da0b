package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the splash layout. */
class ScreenBinding(
    val root: ConstraintLayout,
    val ivBackground: View,
    val ivBottom: View,
    val ivTop: View,
    val ivMiddle: View,
    val progressBar: View,
    val tvPhone: View,
    val tvStatus: View,
    val kind: Int
)
