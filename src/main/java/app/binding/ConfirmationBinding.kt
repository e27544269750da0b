/*
 * Inflates the menu layout and gathers six of its views into one object, each looked up by id
 * under the returned root.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.R

/** The menu's views. */
class ConfirmationBinding(
    val root: View,
    val ivProfile: ImageView,
    val layoutProfile: View,
    val rvList: RecyclerView,
    val tvFooter: TextView,
    val tvName: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ConfirmationBinding {
            // With attach true, inflate returns the parent rather than the layout's own root, so
            // root and every lookup then refer to the parent's tree.
            val root = inflater.inflate(R.layout.fragment_menu, parent, attach)
            return ConfirmationBinding(root, root.findViewById(R.id.ivProfile), root.findViewById(R.id.layoutProfile),
                root.findViewById(R.id.rvList), root.findViewById(R.id.tvFooter), root.findViewById(R.id.tvName))
        }
    }
}
