/*
 * Keeps the root ConstraintLayout and the TabLayout of a tabbed screen. Those two views and
 * variant are the only values the constructor stores.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import viewbinding.Presenter;

public final class TabsBinding implements Presenter {
    public final int variant;
    public final ConstraintLayout root;
    public final TabLayout tabs;

    public TabsBinding(ConstraintLayout root, ViewPager pager, TabLayout tabs, int variant) {
        this.variant = variant;
        this.root = root;
        this.tabs = tabs;
    }

    @Override
    public View getRoot() {
        // Each branch returns root, whatever value variant holds.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

}
