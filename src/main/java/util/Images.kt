package util

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/** Shows [image], a drawable's id or a picture's address; a picture that fails to load calls [onError]. */
fun loadImageInto(image: String, view: ImageView, onError: () -> Unit) {
    val drawable = image.toIntOrNull()
    if (drawable != null) return view.setImageResource(drawable)
    Picasso.get().load(image).into(view, object : Callback {
        override fun onSuccess() {}

        override fun onError(e: Exception) = onError()
    })
}
