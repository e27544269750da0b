package app.image

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/** Loads images into views through Picasso. */
class ImageLoader private constructor(private val picasso: Picasso) {
    fun load(uri: Uri) = Request(picasso.load(uri))

    class Request(private val creator: RequestCreator) {
        /** Neither reads nor keeps the image in the memory cache. */
        fun disableCache() = apply { creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE) }

        fun noFade() = apply { creator.noFade() }

        fun resize(width: Int, height: Int) = apply { creator.resize(width, height) }

        fun placeholder(@DrawableRes id: Int) = apply { creator.placeholder(id) }

        fun into(view: ImageView) = creator.into(view)
    }

    companion object {
        @JvmStatic
        fun getInstance() = ImageLoader(Picasso.get())

        fun get(): Picasso = Picasso.get()
    }
}

/** An image load: its options on data, the placeholder shown while it loads. */
class ImageRequest(loader: Picasso, uri: Uri) {
    val data: RequestCreator = loader.load(uri)
    var placeholderResId = 0

    fun centerCrop() = data.centerCrop()

    fun noFade() = data.noFade()

    fun into(view: ImageView) {
        if (placeholderResId != 0) data.placeholder(placeholderResId)
        data.into(view)
    }
}
