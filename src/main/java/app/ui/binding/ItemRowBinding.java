/*
 * Holds one list row's views exactly as passed in: a ConstraintLayout root, a close ImageButton
 * and a title TextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewbinding.Presenter;

public final class ItemRowBinding implements Presenter {
    public final int variant;
    public final ConstraintLayout root;
    public final ImageButton closeButton;
    public final TextView titleText;

    public ItemRowBinding(ConstraintLayout root, ImageButton closeButton,
            TextView titleText, int variant) {
        this.variant = variant;
        this.root = root;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        // Both branches return root, so variant never changes the result.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

}
