package images

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.io.IOException
import java.net.URL
import kotlin.jvm.functions.Function1

/** Downloads the image at url on its own thread and shows it in imageView; a failure goes to onError, both on the main thread. */
class ImageLoadTask(
    private val url: String,
    private val onError: Function1<Throwable, Unit>,
    private val imageView: ImageView
) : Runnable {
    init {
        Thread(this).start()
    }

    override fun run() {
        val main = Handler(Looper.getMainLooper())
        try {
            val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Not an image: $url")
            main.post { imageView.setImageBitmap(bitmap) }
        } catch (e: Exception) {
            main.post { onError.invoke(e) }
        }
    }
}
