package viewutils

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewBinder {
    @JvmStatic
    fun <T : View> findChildViewById(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
