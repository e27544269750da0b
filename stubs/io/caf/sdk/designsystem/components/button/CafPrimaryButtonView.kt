// Stand-in for the identity-check vendor SDK's design-system views (io.caf.sdk.designsystem),
// which no registry serves: plain views with the members the app calls.
package io.caf.sdk.designsystem.components.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import io.caf.sdk.commons.CafColorConfiguration

/** The SDK's main button. */
class CafPrimaryButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    var buttonText: String
        get() = text.toString()
        set(value) {
            text = value
        }

    fun setButtonOnClickListener(listener: () -> Unit) = setOnClickListener { listener() }

    fun setColorConfiguration(colors: CafColorConfiguration?) {
        colors?.primaryColor?.let { setBackgroundColor(Color.parseColor(it)) }
    }
}
