package app.ui.binding

import android.view.View
import app.view.Presenter

/** The notice vehicle card: its front face with the timer. */
class ItemVehicleNoticeBinding(override val root: View, val content: ChronometerView) : Presenter
