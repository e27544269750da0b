/*
 * The cards call these with a bike's plate and, where a card face changes, its front and back
 * bindings, so the screen can update both faces; nullable plates and ids mean callers may pass
 * null.
 */
package callbacks

import android.view.View
import app.ui.binding.BikeBackLayoutBinding
import app.ui.binding.BikeFrontLayoutBinding
import app.view.ViewBinding

/** What the map cards ask of the map screen. */
interface ButtonCallback {
    fun viewUserSignature(subscription: String?)
    fun doOpenModalBike()
    fun viewTicketItens(id: String?)
    fun startTravel(v: View, front: BikeFrontLayoutBinding, back: BikeBackLayoutBinding, plate: String?)
    fun stopTravel(plate: String?, front: BikeFrontLayoutBinding, back: BikeBackLayoutBinding)
    fun showModalMessageDialog(plate: String?, type: Int, extra: Int)
    fun viewPriceBike()
    fun doCarouselAnimLimit(v: View, shown: ViewBinding, hidden: ViewBinding, plate: String?)
}
