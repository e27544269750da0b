/*
 * Wraps CameraCharacteristics and forwards key lookups, which return null for unavailable keys.
 */
package compat

import android.hardware.camera2.CameraCharacteristics

class CharacteristicsImpl(private val characteristics: CameraCharacteristics) {
    fun get(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}
