package ui

import android.view.View

/** A view binding: the root of its views. */
interface Presenter {
    fun getRoot(): View
}
