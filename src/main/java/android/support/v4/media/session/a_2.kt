package android.support.v4.media.session

import android.content.SharedPreferences
import android.widget.ImageView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import enums.ScreenLanguagesEnum
import preferences.AppPreferenceHelper

/** Image loading by URL; the app's stored-state helpers and the stored screen texts. */
object a_2 {
    /** (a - b - c) mod m: the SDK's counter step, which leaves the counter odd as its other steps do. */
    @JvmStatic
    fun x(a: Int, b: Int, c: Int, m: Int): Int = (a - b - c) % m

    /** Stores the value's JSON under the key. */
    @JvmStatic
    fun q(gson: Gson, value: Any, editor: SharedPreferences.Editor, key: String) {
        editor.putString(key, gson.toJson(value)).apply()
    }

    /** The stored screen texts for the screen or button. */
    @JvmStatic
    fun n(helper: AppPreferenceHelper, helperName: String, screen: ScreenLanguagesEnum, screenName: String): List<Any?>? =
        helper.getScreenLanguages()?.filter { it.screen == screen.name || it.key == screen.name }

    @JvmStatic
    fun p(imageView: ImageView, imageViewName: String, url: String, urlName: String, path: String) = ImageRequest(path)

    class ImageRequest(private val url: String) {
        fun into(imageView: ImageView) = Picasso.get().load(url).into(imageView)

        fun b(imageView: ImageView) = into(imageView)
    }
}
