// Stand-in for the Google Maps SDK's tile-overlay remote delegate: transaction 1 removes the overlay.
package mapsdelegate

import com.google.android.gms.maps.model.TileOverlay
import mapsproxy.MapServiceProxy

class OverlayDelegateProxy(overlay: TileOverlay) : MapServiceProxy({ if (it == 1) overlay.remove() })
