/*
 * Wraps FontsContractCompat.buildTypeface as a static method; signal may be null when the build
 * needs no cancellation.
 */
package typefaces

import android.content.Context
import android.os.CancellationSignal
import androidx.core.provider.FontsContractCompat

/** Builds a typeface from fetched font files. */
object TypefaceBuilder {
    @JvmStatic
    fun build(context: Context, signal: CancellationSignal?, fonts: Array<FontsContractCompat.FontInfo>) =
        FontsContractCompat.buildTypeface(context, signal, fonts)
}
