package binding

import android.view.View
import androidx.appcompat.widget.Toolbar

/** The binding of an included toolbar (kind 19): its root is the toolbar itself. */
class IrregularVehicleBinding(val kind: Int, private val root: View, val toolbar: Toolbar, val flag: Boolean) : BindingRoot {
    override fun getRoot(): View = root
}
