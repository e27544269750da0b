// Stand-in for the identity-check vendor SDK's title view (io.caf.sdk.designsystem), which no
// registry serves.
package io.caf.sdk.designsystem.components.text

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.caf.sdk.commons.CafColorConfiguration

class CafTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setColorConfiguration(colors: CafColorConfiguration?) {
        colors?.contentColor?.let { setTextColor(Color.parseColor(it)) }
    }
}
