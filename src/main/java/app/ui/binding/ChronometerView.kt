package app.ui.binding

import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import app.view.ViewBinding

/** A card face with a countdown text and a counting-up chronometer. */
open class ChronometerView(override val root: View, val timerText: TextView, val chronometer: Chronometer) : ViewBinding
