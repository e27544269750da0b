// Stand-in for Google Maps' GoogleMap (the Maps SDK needs Play services; nothing is drawn here):
// holds the overlays added to the map.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlay

class GoogleMap {
    val tileOverlays = mutableListOf<TileOverlay>()

    /** Adds a heat-map overlay over the points. */
    fun addTileOverlay(points: List<LatLng>): TileOverlay = TileOverlay(this, points).also { tileOverlays.add(it) }
}
