/*
 * A list item click passing the view and the item as a non-null Any.
 */
package callbacks

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, item: Any)
}
