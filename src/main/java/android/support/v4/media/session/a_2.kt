package android.support.v4.media.session

import android.content.SharedPreferences
import com.google.gson.Gson

/** The app's stored-state helpers. */
object a_2 {
    /** Stores the value's JSON under the key. */
    @JvmStatic
    fun q(gson: Gson, value: Any, editor: SharedPreferences.Editor, key: String) {
        editor.putString(key, gson.toJson(value)).apply()
    }
}
