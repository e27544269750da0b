/*
 * Finds the user button, card pager and progress bar of the map screen in a fragment_map view
 * inflated for the given parent but not attached to it.
 */
package app.ui.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The map screen (fragment_map). */
class MapBinding(override val root: View) : ViewBinding {
    val userButton: TextView = root.findViewById(R.id.userButton)
    val cards: ViewPager = root.findViewById(R.id.cards)
    /**
     * It is exposed as loading, but its id is progressBar.
     */
    val loading: View = root.findViewById(R.id.progressBar)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = MapBinding(inflater.inflate(R.layout.fragment_map, parent, false))
    }
}
