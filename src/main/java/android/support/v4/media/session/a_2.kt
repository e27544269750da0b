package android.support.v4.media.session

import android.content.SharedPreferences
import android.widget.ImageView
import com.google.gson.Gson
import com.squareup.picasso.Picasso

/** Image loading by URL; the app's stored-state helpers. */
object a_2 {
    /** Stores the value's JSON under the key. */
    @JvmStatic
    fun q(gson: Gson, value: Any, editor: SharedPreferences.Editor, key: String) {
        editor.putString(key, gson.toJson(value)).apply()
    }

    @JvmStatic
    fun p(imageView: ImageView, imageViewName: String, url: String, urlName: String, path: String) = ImageRequest(path)

    class ImageRequest(private val url: String) {
        fun into(imageView: ImageView) = Picasso.get().load(url).into(imageView)

        fun b(imageView: ImageView) = into(imageView)
    }
}
