package y3

import android.util.Log
import java.util.Locale

/** Told when a request's network call ends without a usable response. */
interface l_2 {
    fun g(request: n_2<*>)
}

/** A network request, known by its cache key. */
open class n_2<T>(@JvmField val cacheKey: String) {
    @JvmField val markers = ArrayList<String>()
    @JvmField var completeListener: l_2? = null

    fun addMarker(tag: String) {
        markers.add(tag)
    }

    fun setNetworkRequestCompleteListener(listener: l_2) {
        completeListener = listener
    }
}

/** The cache dispatcher thread; e asks it to quit. */
open class c_2 : Thread() {
    @Volatile
    @JvmField
    var e = false
}

/** The request log: a whether debug logging is on, b debug, c error, d verbose lines. */
object y_2 {
    @JvmField
    var a = Log.isLoggable("Volley", Log.VERBOSE)

    @JvmStatic
    fun b(format: String, vararg args: Any?) = Log.d("Volley", String.format(Locale.US, format, *args))

    @JvmStatic
    fun c(format: String, vararg args: Any?) = Log.e("Volley", String.format(Locale.US, format, *args))

    @JvmStatic
    fun d(format: String, vararg args: Any?) = Log.v("Volley", String.format(Locale.US, format, *args))
}
