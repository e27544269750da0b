/*
 * Builds and holds the views of the list screen. inflate creates the layout with no parent, then
 * looks up each required child by id, in a fixed order, inside a labeled block. The first lookup
 * that gives null breaks out of the block and ends in a NullPointerException naming that id. When
 * every lookup succeeds, inflate passes the kept views to the constructor with variant 1, after
 * wrapping the empty-state part with LifecycleOwner2.bind. Several ids are only checked for
 * presence and not kept, so the layout must contain them even though no field refers to them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.R;
import viewbinding.Presenter;
import viewutils.ViewBinder;

public final class ListScreenBinding implements Presenter {
    /**
     * Stored as given. getRoot returns rootLayout whatever this value is, and inflate always
     * passes 1.
     */
    public final int variant;
    public final LinearLayout rootLayout;
    public final MaterialButton actionButton;
    public final ConstraintLayout headerPanel;
    public final ConstraintLayout bodyPanel;
    public final ConstraintLayout footerPanel;
    public final ConstraintLayout sidePanel;
    public final ImageView emblem;
    public final ProgressBar loading;
    public final LifecycleOwner2 emptyState;
    public final RecyclerView items;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView statusText;
    public final TextView countText;
    public final View divider;

    /**
     * Copies every argument into its field without checks. inflate is the path shown that supplies
     * views already confirmed to be non-null.
     */
    public ListScreenBinding(LinearLayout rootLayout, MaterialButton actionButton,
            ConstraintLayout headerPanel, ConstraintLayout bodyPanel, ConstraintLayout footerPanel,
            ConstraintLayout sidePanel, ImageView emblem, ProgressBar loading,
            LifecycleOwner2 emptyState, RecyclerView items, TextView titleText,
            TextView subtitleText, TextView detailText, TextView statusText,
            TextView countText, View divider, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.headerPanel = headerPanel;
        this.bodyPanel = bodyPanel;
        this.footerPanel = footerPanel;
        this.sidePanel = sidePanel;
        this.emblem = emblem;
        this.loading = loading;
        this.emptyState = emptyState;
        this.items = items;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.countText = countText;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflated tree comes back detached, and
        // the layout root's own layout parameters are not built from any parent. The caller
        // decides where getRoot() is attached.
        View root = inflater.inflate(R.layout.activity_list_screen, null, false);
        // Set before each lookup so that, when a break leaves the block, it still holds the id
        // that failed.
        int id;
        // Every check below breaks to the same exit. The search therefore stops at the first
        // missing view, and only that one is reported.
        missingId: {
            id = R.id.appBar;
            // Lookups like this one only confirm that the view exists and has the expected type,
            // and the result is dropped. A view of another type throws ClassCastException instead
            // of reaching the missing-id message.
            if (((AppBarLayout) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.buttonPrimary;
            MaterialButton actionButton = (MaterialButton) ViewBinder.findChildViewById(root, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            ConstraintLayout headerPanel = (ConstraintLayout) ViewBinder.findChildViewById(root, id);
            if (headerPanel == null) {
                break missingId;
            }

            id = R.id.layoutBody;
            ConstraintLayout bodyPanel = (ConstraintLayout) ViewBinder.findChildViewById(root, id);
            if (bodyPanel == null) {
                break missingId;
            }

            id = R.id.layoutFooter;
            ConstraintLayout footerPanel = (ConstraintLayout) ViewBinder.findChildViewById(root, id);
            if (footerPanel == null) {
                break missingId;
            }

            id = R.id.layoutSide;
            ConstraintLayout sidePanel = (ConstraintLayout) ViewBinder.findChildViewById(root, id);
            if (sidePanel == null) {
                break missingId;
            }

            id = R.id.layoutMain;
            if (((ConstraintLayout) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.buttonBack;
            if (((ImageButton) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.imageHeaderArt;
            if (((ImageView) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.imageBody;
            if (((ImageView) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.imageHero;
            ImageView emblem = (ImageView) ViewBinder.findChildViewById(root, id);
            if (emblem == null) {
                break missingId;
            }

            id = R.id.cardHeader;
            if (((MaterialCardView) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.progressList;
            ProgressBar loading = (ProgressBar) ViewBinder.findChildViewById(root, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.layoutEmpty;
            // Looked up as a plain View, because only its presence matters before it is wrapped.
            View layoutEmptyView = ViewBinder.findChildViewById(root, id);
            if (layoutEmptyView == null) {
                break missingId;
            }

            // The binding keeps this wrapper, not the raw empty-state view.
            LifecycleOwner2 emptyState = LifecycleOwner2.bind(layoutEmptyView);
            id = R.id.recycler;
            RecyclerView items = (RecyclerView) ViewBinder.findChildViewById(root, id);
            if (items == null) {
                break missingId;
            }

            id = R.id.toolbar;
            if (((Toolbar) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.textCategory;
            if (((TextView) ViewBinder.findChildViewById(root, id)) == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView titleText = (TextView) ViewBinder.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.textSubtitle;
            TextView subtitleText = (TextView) ViewBinder.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The view with id textStatus is stored as detailText, and textDetail1 and textDetail2
            // below go to statusText and countText. Callers must use the field, not the id's name,
            // to reach each of these views.
            id = R.id.textStatus;
            TextView detailText = (TextView) ViewBinder.findChildViewById(root, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.textDetail1;
            TextView statusText = (TextView) ViewBinder.findChildViewById(root, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.textDetail2;
            TextView countText = (TextView) ViewBinder.findChildViewById(root, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View divider = ViewBinder.findChildViewById(root, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the inflated layout's top element must be a
            // LinearLayout or this throws ClassCastException. Variant 1 is passed on every
            // successful inflate.
            return new ListScreenBinding((LinearLayout) root, actionButton, headerPanel, bodyPanel, footerPanel, sidePanel,
                    emblem, loading, emptyState, items, titleText, subtitleText, detailText, statusText, countText, divider,
                    1);
        }
        // Turns the numeric id into its full resource name in package:type/entry form. For
        // example, a missing R.id.recycler gives a name ending in id/recycler, which is appended
        // to the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
