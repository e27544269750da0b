package app.view

import android.view.View

/** A view binding: the root view of one inflated layout. */
interface ViewBinding {
    val root: View
}
