/*
 * A click on a list item, passing its view and typed element.
 */
package callbacks

import android.view.View

interface ItemClickListener<T> {
    fun onItemClick(view: View, element: T)
}
