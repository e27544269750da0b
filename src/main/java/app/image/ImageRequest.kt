package app.image

import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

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
