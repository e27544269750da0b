/*
 * Holds the views of one detail screen in any of three layouts, using broad field types (View,
 * TextView, Object) so that each layout's differently typed widgets can share the same slots. Each
 * constructor fixes variant for the layout it serves and copies its arguments into the shared
 * fields. getRoot then uses variant to pick the cast applied to container. The value of variant
 * and the runtime type of container must agree, and every constructor shown keeps that rule:
 * variants 0 and 2 receive a ScrollView, variant 1 a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.ncorti.slidetoact.SlideToActView;

import vehicle.IrregularVehicleBinding;
import viewbinding.Presenter;

public final class DetailBinding implements Presenter {
    /**
     * Layout kind fixed by the constructor: 0 or 2 for the ScrollView roots, 1 for the
     * ConstraintLayout root. getRoot reads it to choose a cast.
     */
    public final int variant;
    public final ViewGroup container;
    public final View primaryButton;
    public final View secondaryButton;
    /**
     * Typed Object because variant 0 stores an IrregularVehicleBinding here, while variants 1 and
     * 2 store a TextView. Callers must check variant before casting this field.
     */
    public final Object pageState;
    public final View coverImage;
    public final View thumbImage;
    public final View footerView;
    public final View slider;
    /**
     * In variant 0 this holds the SwitchMaterial argument, which fits because that widget is
     * itself a TextView. In the same way, dateText holds a CheckBox there.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView notesText;
    public final TextView priceText;
    public final TextView nameText;
    public final TextView dateText;

    /**
     * Variant 0 has a ScrollView root. The ProgressBar argument goes into slider and the top
     * action button into footerView, so the field names do not describe this variant's contents.
     */
    public DetailBinding(ScrollView root, AppCompatImageButton primaryButton, MaterialButton secondaryButton, IrregularVehicleBinding elaborateState, ImageView heroImage, ImageView smallImage, AppCompatImageButton topActionButton, ProgressBar toggleButton, SwitchMaterial notificationSwitch, TextInputEditText headerInput, TextInputEditText bodyInput, TextView headerBadge, CheckBox footerCheckBox, TextView darkText) {
        this.variant = 0;
        this.container = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.pageState = elaborateState;
        this.coverImage = heroImage;
        this.thumbImage = smallImage;
        this.footerView = topActionButton;
        this.slider = toggleButton;
        this.titleText = notificationSwitch;
        this.subtitleText = headerInput;
        this.notesText = bodyInput;
        this.priceText = headerBadge;
        this.dateText = footerCheckBox;
        this.nameText = darkText;
    }

    /**
     * Variant 2 also has a ScrollView root. The two ConstraintLayouts become primaryButton and
     * footerView, and the SlideToActView becomes secondaryButton. Every other slot, pageState
     * included, gets a TextView.
     */
    public DetailBinding(ScrollView root, ConstraintLayout headerContainer, ConstraintLayout bodyContainer, SlideToActView topActionButton, TextView toggleButton, TextView notificationSwitch, TextView heroImage, TextView smallImage, TextView headerInput, TextView bodyInput, TextView headerBadge, TextView footerCheckBox, TextView darkText, TextView dateLabel) {
        this.variant = 2;
        this.container = root;
        this.primaryButton = headerContainer;
        this.footerView = bodyContainer;
        this.secondaryButton = topActionButton;
        this.priceText = toggleButton;
        this.nameText = notificationSwitch;
        this.pageState = heroImage;
        this.coverImage = smallImage;
        this.thumbImage = headerInput;
        this.slider = bodyInput;
        this.titleText = headerBadge;
        this.subtitleText = footerCheckBox;
        this.notesText = darkText;
        this.dateText = dateLabel;
    }

    /**
     * Variant 1 is the only constructor with a ConstraintLayout root, and most of its argument
     * names match the fields they fill.
     */
    public DetailBinding(ConstraintLayout rootLayout, MaterialButton secondaryButton, MaterialButton primaryButton, ImageView coverImage, ImageView thumbImage, TextView priceText, TextView nameText, TextView headerView, TextView stateText, TextView sliderText, TextView titleText, TextView subtitleText, TextView notesText, TextView dateText) {
        this.variant = 1;
        this.container = rootLayout;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.priceText = priceText;
        this.nameText = nameText;
        this.footerView = headerView;
        this.pageState = stateText;
        this.slider = sliderText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.notesText = notesText;
        this.dateText = dateText;
    }

    @Override
    public View getRoot() {
        // Variant 2 falls to the default branch and is returned as a ScrollView. The casts only
        // narrow the static type, so the same container object comes back in every case. A variant
        // that did not match the root's type would throw ClassCastException.
        switch (variant) {
            case 0:
                return (ScrollView) container;
            case 1:
                return (ConstraintLayout) container;
            default:
                return (ScrollView) container;
        }
    }

}
