package app.ui.map

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlay

object MapHelper {
    /** Draws the heat map's points over the map; no points, no overlay. */
    fun addHeatMap(ctx: Context, map: GoogleMap, heatMap: List<LatLng>?): TileOverlay? =
        heatMap?.takeIf { it.isNotEmpty() }?.let { map.addTileOverlay(it) }
}
