/*
 * Runs one of several vehicle card actions, chosen by an integer code fixed at construction. Codes
 * 0 to 3 and 7 to 9 pass the vehicle and an activation state to the holder's buttonCallback. Codes
 * 4 and 6, and any unlisted value, open StreetViewActivity at the vehicle's usage position. Codes
 * 5 and 10 toggle route display through the holder's isChecked flag and mapsFragment. The holder
 * is read when the click happens, not when the listener is built.
 */
package app.ui.bike

import android.content.Intent
import android.os.RemoteException
import android.view.View
import br.com.renvavex.plataformamobc.ui.activities.streetview.StreetViewActivity
import com.google.android.gms.maps.model.LatLng
import app.ui.map.MapFragment
import mapsdelegate.MapService
import mapserrors.MapException
import status.VehicleActivationState

class VehicleActionClickListener(
    private val holder: CarView,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Code to state: 0 is CADASTRAR, 1 is ATIVAR, 2 and 7 are DESATIVAR, and 3, 8 and 9 are
        // RENOVAR. Several codes therefore lead to the same call.
        when(action) {
            // This branch and every other forwarding branch cast buttonCallback to MapFragment,
            // which throws ClassCastException if it is any other type.
            0 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.CADASTRAR
                )
            }
            1 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.ATIVAR
                )
            }
            2 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.DESATIVAR
                )
            }
            3 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.RENOVAR
                )
            }
            4 -> {
                val bike = holder.vehicle
                val context = holder.context
                val usage = bike.usage
                // Without usage data there is no position, so the click is ignored.
                if (usage != null) {
                    // Latitude comes from the local usage, but longitude is read again through
                    // holder.vehicle with !!, which throws NullPointerException if that usage is
                    // null at that moment.
                    val latLng =
                        LatLng(
                            usage.latitude,
                            holder.vehicle.usage?.longitude!!
                        )
                    val intent = Intent(context, StreetViewActivity::class.java)
                    // The position travels as a Parcelable LatLng extra under the key latlng, so
                    // whatever reads it must use the same key.
                    intent.putExtra("latlng", latLng)
                    context.startActivity(intent)
                }
            }
            5 -> {
                // isChecked decides the step. If it is true, the click clears it and requests a
                // route; if it is false, the click makes the delegate call and sets it. Starting
                // from false, the first click makes the call and sets true, and the second click
                // sets false and calls requestRoute.
                val isChecked = holder.isChecked

                if (isChecked) {
                    holder.isChecked = !isChecked
                    holder.mapsFragment.requestRoute()
                } else {
                    val mapViewWrapper = holder.mapsFragment.mapViewWrapper
                    // With no map wrapper the binder call is skipped, but the flag still flips.
                    if (mapViewWrapper != null) {
                        try {
                            // Direct binder call on the map delegate
                            val service = mapViewWrapper.delegate as MapService
                            // The transaction uses code 1 with a freshly obtained parcel. A
                            // RemoteException is rethrown as MapException, which skips the flag
                            // update below.
                            service.transactVoid(service.obtainParcel(), 1)
                        } catch (e: RemoteException) {
                            throw MapException(3, e)
                        }
                    }
                    holder.isChecked = !holder.isChecked
                }
            }
            // Same Street View launch as code 4.
            6 -> {
                val bike = holder.vehicle
                val context = holder.context
                val usage = bike.usage
                if (usage != null) {
                    val latLng =
                        LatLng(
                            usage.latitude,
                            holder.vehicle.usage?.longitude!!
                        )
                    val intent = Intent(context, StreetViewActivity::class.java)
                    intent.putExtra("latlng", latLng)
                    context.startActivity(intent)
                }
            }
            7 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.DESATIVAR
                )
            }
            8 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.RENOVAR
                )
            }
            9 -> {
                (holder.buttonCallback as MapFragment).handleVehicleAction(
                    holder.vehicle,
                    VehicleActivationState.RENOVAR
                )
            }
            // Same route toggle as code 5, over the same holder flag.
            10 -> {
                val isChecked = holder.isChecked

                if (isChecked) {
                    holder.isChecked = !isChecked
                    holder.mapsFragment.requestRoute()
                } else {
                    val mapViewWrapper = holder.mapsFragment.mapViewWrapper
                    if (mapViewWrapper != null) {
                        try {
                            // Direct binder call on the map delegate
                            val service = mapViewWrapper.delegate as MapService
                            service.transactVoid(service.obtainParcel(), 1)
                        } catch (e: RemoteException) {
                            throw MapException(3, e)
                        }
                    }
                    holder.isChecked = !holder.isChecked
                }
            }

            else -> {
                // Any code not listed above, including negative values, ends up in this Street
                // View launch.
                val bike = holder.vehicle
                val context = holder.context
                val usage = bike.usage
                if (usage != null) {
                    val latLng =
                        LatLng(
                            usage.latitude,
                            holder.vehicle.usage?.longitude!!
                        )
                    val intent = Intent(context, StreetViewActivity::class.java)
                    intent.putExtra("latlng", latLng)
                    context.startActivity(intent)
                }
            }
        }
    }
}
