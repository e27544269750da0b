package app.ui.binding

import android.view.View
import android.widget.Chronometer
import app.view.Presenter

/** The front face of the rented-bike card. */
class BikeFrontLayoutBinding(override val root: View, val chronometer: Chronometer) : Presenter
