/*
 * Binds the vehicle card's front face and passes its timer text and chronometer up to
 * ChronometerView. Code that only runs the clocks can therefore take this face as that base type.
 */
package app.ui.binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/** The front face of a vehicle card (layout_car_front): plate, label, timer and its buttons. */
class CarFrontBinding(root: View) : ChronometerView(root, root.findViewById(R.id.timerText), root.findViewById(R.id.chronometer)) {
    /**
     * This is the face's root itself under a second name.
     */
    val relativeActive: View = root
    val icon: ImageView = root.findViewById(R.id.icon)
    val plate: TextView = root.findViewById(R.id.plate)
    val flipButton: ImageView = root.findViewById(R.id.flipButton)
    val description: TextView = root.findViewById(R.id.description)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)
}
