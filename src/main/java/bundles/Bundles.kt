/*
 * Builds Bundles from key-value pairs, callable statically from Java.
 */
package bundles

import android.os.Bundle
import androidx.core.os.bundleOf

object Bundles {
    @JvmStatic
    fun of(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
