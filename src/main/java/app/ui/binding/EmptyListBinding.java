/*
 * Keeps references to the views of a list screen's empty state: a root, an inner panel, a
 * LifecycleOwner2 for the empty-state part, the RecyclerView and a message label. The constructor
 * stores each one unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner2;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.Presenter;

public final class EmptyListBinding implements Presenter {
    public final int variant;
    public final ConstraintLayout root;
    public final ConstraintLayout panel;
    public final LifecycleOwner2 emptyState;
    public final RecyclerView listView;
    public final TextView messageText;

    public EmptyListBinding(ConstraintLayout root, ConstraintLayout panel,
            LifecycleOwner2 emptyState, RecyclerView recyclerView, TextView messageText, int variant) {
        this.variant = variant;
        this.root = root;
        this.panel = panel;
        this.emptyState = emptyState;
        this.listView = recyclerView;
        this.messageText = messageText;
    }

    @Override
    public View getRoot() {
        // Every branch returns root, so the variant passed to the constructor has no effect on
        // which view is the root.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

}
