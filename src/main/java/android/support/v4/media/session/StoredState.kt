package android.support.v4.media.session

import android.content.SharedPreferences
import com.google.gson.Gson
import enums.ScreenLanguagesEnum
import preferences.AppPreferenceHelper

/** The app's stored-state helpers and the stored screen texts. */
object StoredState {
    /** (a - b - c) mod m: the SDK's counter step, which leaves the counter odd as its other steps do. */
    @JvmStatic
    fun x(a: Int, b: Int, c: Int, m: Int): Int = (a - b - c) % m

    /** Stores the value's JSON under the key. */
    @JvmStatic
    fun putJson(gson: Gson, value: Any, editor: SharedPreferences.Editor, key: String) {
        editor.putString(key, gson.toJson(value)).apply()
    }

    /** The stored screen texts for the screen or button. */
    @JvmStatic
    fun screenTexts(helper: AppPreferenceHelper, helperName: String, screen: ScreenLanguagesEnum, screenName: String): List<Any?>? =
        helper.getScreenLanguages()?.filter { it.screen == screen.name || it.key == screen.name }
}
