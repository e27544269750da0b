package vehicle

import android.view.View

/** The binding of the included irregular-vehicle layout: its root view. */
class IrregularVehicleBinding(val root: View)
