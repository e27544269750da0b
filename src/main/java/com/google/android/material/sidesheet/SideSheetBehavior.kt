package com.google.android.material.sidesheet

import android.view.View
import androidx.customview.widget.ViewDragHelper

/**
 * The side sheet's state while it is dragged and settles (material 1.4.0, the newest that links
 * here, has no side sheet): i is its drag helper, h its state (2 = settling), x sets the state.
 */
class SideSheetBehavior<V : View>(@JvmField var view: V?) {
    @JvmField var i: ViewDragHelper? = null
    @JvmField var h = 0

    fun x(state: Int) {
        h = state
    }
}
