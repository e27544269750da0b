package surface

import android.graphics.SurfaceTexture
import android.view.Surface
import media.ContextHolder

/** A GL view's current texture and surface, and the players drawing on it. */
class VehicleTimerState {
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val listeners = mutableListOf<ContextHolder>()
}
