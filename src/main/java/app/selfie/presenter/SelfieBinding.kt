/*
 * Holds the selfie screen's views as they are passed to the constructor, plus an integer kind;
 * only the root stays private.
 */
package app.selfie.presenter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LayoutHolder

/** The selfie screen's views (kind 7). */
class SelfieBinding(
    private val root: ConstraintLayout,
    val viewBtnAccept: Any,
    val ivImage: Any,
    val progress: LayoutHolder,
    val toolbar: Any,
    val txtDescription: Any,
    val txtTitle: Any,
    val txtErrorMessage: Any,
    val kind: Int
) {
    /**
     * Exposes the private root as a plain View.
     */
    fun getRoot(): View = root
}
