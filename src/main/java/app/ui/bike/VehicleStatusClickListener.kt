/*
 * Passes the vehicle and the activation state held in actionRef to the holder's buttonCallback,
 * cast to MapFragment, when clicked.
 */
package app.ui.bike

import android.view.View
import app.ui.map.MapFragment
import status.VehicleActivationState
import kotlin.jvm.internal.Ref

class VehicleStatusClickListener(
    private val holder: CarView,
    private val actionRef: Ref.ObjectRef<VehicleActivationState>,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Both branches make the same call. actionRef.element is read at click time, so a state
        // assigned to the Ref after construction is the one sent.
        when(action) {
            0 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(holder.vehicle, actionRef.element)
            }
            else -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(holder.vehicle, actionRef.element)
            }
        }
    }
}
