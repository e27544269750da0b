/*
 * Holds the views of a list screen with pull-to-refresh: a root, a button, two inner panels, the
 * RecyclerView, an empty-state LifecycleOwner2 and the SwipeRefreshLayout. The constructor copies
 * each one unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import viewbinding.Presenter;

public final class RefreshListBinding implements Presenter {
    public final int variant;
    public final ConstraintLayout root;
    public final Button retryButton;
    public final ConstraintLayout panelOne;
    public final ConstraintLayout panelTwo;
    public final RecyclerView listView;
    public final LifecycleOwner2 emptyState;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The argument names differ from the fields: rootLayout becomes root, actionButton becomes
     * retryButton, headerPanel becomes panelOne, bodyPanel becomes panelTwo and itemsView becomes
     * listView.
     */
    public RefreshListBinding(ConstraintLayout rootLayout, Button actionButton,
            ConstraintLayout headerPanel, ConstraintLayout bodyPanel, RecyclerView itemsView,
            LifecycleOwner2 emptyState, SwipeRefreshLayout refreshLayout, int variant) {
        this.variant = variant;
        this.root = rootLayout;
        this.retryButton = actionButton;
        this.panelOne = headerPanel;
        this.panelTwo = bodyPanel;
        this.listView = itemsView;
        this.emptyState = emptyState;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View getRoot() {
        // Both branches return root, so variant does not affect the result.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

}
