/*
 * Finds a descendant view by id through ViewBindings, giving null when it is missing.
 */
package util

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewBinder {
    @JvmStatic
    fun <T : View> findChild(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)
}
