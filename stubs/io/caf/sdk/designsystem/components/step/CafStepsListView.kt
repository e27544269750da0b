// Stand-in for the identity-check vendor SDK's steps list (io.caf.sdk.designsystem), which no
// registry serves; used as a type only.
package io.caf.sdk.designsystem.components.step

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class CafStepsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
