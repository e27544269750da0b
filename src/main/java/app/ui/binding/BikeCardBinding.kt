package app.ui.binding

import android.view.View
import app.view.Presenter

/** The rented-bike card. */
class BikeCardBinding(override val root: View, val frontLayout: BikeFrontLayoutBinding) : Presenter
