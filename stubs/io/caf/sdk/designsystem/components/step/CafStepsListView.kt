// Stand-in for the identity-check vendor SDK's steps list (io.caf.sdk.designsystem), which no
// registry serves; d is the callback run when its steps change (TaskRunnable kind 4).
package io.caf.sdk.designsystem.components.step

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class CafStepsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField var d: (() -> Unit)? = null
}
