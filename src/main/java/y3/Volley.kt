package y3

import android.util.Log
import java.util.Locale

/** Told when a request's network call ends without a usable response. */
interface NetworkRequestCompleteListener {
    fun onNoUsableResponseReceived(request: Request<*>)
}

/** A network request, known by its cache key. */
open class Request<T>(@JvmField val cacheKey: String) {
    @JvmField val markers = ArrayList<String>()
    @JvmField var completeListener: NetworkRequestCompleteListener? = null

    fun addMarker(tag: String) {
        markers.add(tag)
    }

    fun setNetworkRequestCompleteListener(listener: NetworkRequestCompleteListener) {
        completeListener = listener
    }
}

/** The cache dispatcher thread; quit asks it to stop. */
open class CacheDispatcher : Thread() {
    @Volatile
    @JvmField
    var quit = false
}

/** The request log: DEBUG whether debug logging is on, d debug, e error, v verbose lines. */
object VolleyLog {
    @JvmField
    var DEBUG = Log.isLoggable("Volley", Log.VERBOSE)

    @JvmStatic
    fun d(format: String, vararg args: Any?) = Log.d("Volley", String.format(Locale.US, format, *args))

    @JvmStatic
    fun e(format: String, vararg args: Any?) = Log.e("Volley", String.format(Locale.US, format, *args))

    @JvmStatic
    fun v(format: String, vararg args: Any?) = Log.v("Volley", String.format(Locale.US, format, *args))
}
