package com.google.android.material.sidesheet

import android.view.View
import androidx.customview.widget.ViewDragHelper

/**
 * The side sheet's state while it is dragged and settles (material 1.4.0, the newest that links
 * here, has no side sheet): its drag helper, its state (2 = settling) and the setter of the state.
 */
class SideSheetBehavior<V : View>(@JvmField var view: V?) {
    @JvmField var viewDragHelper: ViewDragHelper? = null
    @JvmField var state = 0

    fun setStateInternal(state: Int) {
        this.state = state
    }
}
