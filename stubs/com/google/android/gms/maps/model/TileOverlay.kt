// Stand-in for Google Maps' TileOverlay (no renderer here): an overlay the map holds until it is
// removed; its delegate removes it on transaction 1, as the SDK's remote delegate does.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap
import mapsdelegate.OverlayDelegateProxy

class TileOverlay(private val map: GoogleMap, val points: List<LatLng>) {
    val delegate: Any = OverlayDelegateProxy(this)

    fun remove() {
        map.tileOverlays.remove(this)
    }
}
