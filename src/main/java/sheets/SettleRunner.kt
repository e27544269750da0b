package sheets

import app.core.TaskRunnable
import com.google.android.material.sidesheet.SideSheetBehavior

/** Keeps a side sheet settling toward targetState, one posted step per animation frame. */
class SettleRunner(@JvmField val behavior: SideSheetBehavior<*>) {
    @JvmField var posted = false
    @JvmField var targetState = 0

    fun settleTo(state: Int) {
        targetState = state
        val view = behavior.view ?: return
        if (!posted) {
            view.postOnAnimation(TaskRunnable(this, 7))
            posted = true
        }
    }
}
