package f0

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Resource lookups: e() a drawable, c() a colour. */
object g_2 {
    @JvmStatic
    fun e(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun c(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
