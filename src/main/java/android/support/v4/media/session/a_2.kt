package android.support.v4.media.session

import android.widget.ImageView
import com.squareup.picasso.Picasso

/** Image loading by URL. */
object a_2 {
    @JvmStatic
    fun p(imageView: ImageView, imageViewName: String, url: String, urlName: String, path: String) = ImageRequest(path)

    class ImageRequest(private val url: String) {
        fun into(imageView: ImageView) = Picasso.get().load(url).into(imageView)

        fun b(imageView: ImageView) = into(imageView)
    }
}
