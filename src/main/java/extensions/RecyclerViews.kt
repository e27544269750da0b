/*
 * Sets a new LinearLayoutManager, vertical by default, replacing any layout manager already set.
 */
package extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list. */
fun RecyclerView.configure() {
    layoutManager = LinearLayoutManager(context)
}
