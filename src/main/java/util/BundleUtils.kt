/*
 * Reads a Parcelable from a Bundle by key, giving null when the key is absent.
 */
package util

import android.os.Bundle
import android.os.Parcelable

object BundleUtils {
    @JvmStatic
    fun getParcelable(bundle: Bundle, key: String): Parcelable? = bundle.getParcelable(key)
}
