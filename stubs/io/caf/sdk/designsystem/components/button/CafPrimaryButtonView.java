// Stand-in for the identity-check vendor SDK's main button (io.caf.sdk.designsystem), which no
// registry serves: a plain button with the members the app calls.
package io.caf.sdk.designsystem.components.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import com.google.android.material.button.MaterialButton;
import io.caf.sdk.commons.CafColorConfiguration;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CafPrimaryButtonView extends MaterialButton {
    public CafPrimaryButtonView(Context context) {
        super(context);
    }

    public CafPrimaryButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getButtonText() {
        return getText().toString();
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setButtonOnClickListener(Function0<Unit> listener) {
        setOnClickListener(view -> listener.invoke());
    }

    public void setColorConfiguration(CafColorConfiguration colors) {
        if (colors != null && colors.getPrimaryColor() != null) {
            setBackgroundColor(Color.parseColor(colors.getPrimaryColor()));
        }
    }
}
