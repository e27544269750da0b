/*
 * Fetches the font described by the request through FontsContractCompat and takes the first font
 * of a successful result. The callback is a public field guarded by lock, and cleanUp clears it
 * under that lock.
 */
package emoji

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import emojimeta.EmojiMetadata

/** Loads the emoji font named by a font request; the callback hears the metadata or the failure. */
class FontMetadataLoader(@JvmField val context: Context, private val request: FontRequest) {
    interface Callback {
        fun onLoaded(metadata: EmojiMetadata)
        fun onFailed(error: Throwable)
    }

    @JvmField val lock = Any()
    @JvmField var callback: Callback? = null

    fun retrieveFontInfo(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(context, null, request)
        // Any status other than STATUS_OK throws, with the status code in the message.
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (" + result.statusCode + ")")
        }
        // Only the first font is returned; an OK result with an empty list throws.
        return result.fonts.firstOrNull() ?: throw RuntimeException("fetchFonts failed (empty result)")
    }

    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
