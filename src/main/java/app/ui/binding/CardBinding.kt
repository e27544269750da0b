package app.ui.binding

import android.view.View
import app.view.Presenter

/** The two-sided vehicle card: its front face with the timer. */
class CardBinding(override val root: View, val content: ChronometerView) : Presenter
