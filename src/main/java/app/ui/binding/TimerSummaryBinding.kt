package app.ui.binding

import android.view.View
import app.view.ViewBinding

/** A summary row holding a timer face. */
class TimerSummaryBinding(override val root: View, val timerLayout: ChronometerView) : ViewBinding
