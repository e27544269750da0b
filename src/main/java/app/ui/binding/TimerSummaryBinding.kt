package app.ui.binding

import android.view.View
import app.view.Presenter

/** A summary row holding a timer face. */
class TimerSummaryBinding(override val root: View, val timerLayout: ChronometerView) : Presenter
