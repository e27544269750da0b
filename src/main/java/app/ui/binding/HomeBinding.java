/*
 * Groups the views of the home screen so that callers can reach each widget through a named final
 * field instead of looking it up. The constructor copies its 41 arguments one for one into the
 * fields of the same name, and getRoot returns the top-level ConstraintLayout. Unlike the other
 * bindings in this package it has no variant field, so it describes a single layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import viewbinding.Presenter;

public final class HomeBinding implements Presenter {
    public final ConstraintLayout root;
    public final MaterialButton primaryButton;
    public final TextView titleText;
    public final MaterialButton secondaryButton;
    public final SwitchMaterial toggleSwitch;
    /**
     * Nine containers of the same type, numbered only by their position in the constructor's
     * argument list.
     */
    public final ConstraintLayout panelOne;
    public final ConstraintLayout panelTwo;
    public final ConstraintLayout panelThree;
    public final ConstraintLayout panelFour;
    public final ConstraintLayout panelFive;
    public final ConstraintLayout panelSix;
    public final ConstraintLayout panelSeven;
    public final ConstraintLayout panelEight;
    public final ConstraintLayout panelNine;
    /**
     * This is a plain ImageButton, while iconButton, actionButton and closeButton are
     * AppCompatImageButton. Code that needs AppCompat-specific methods can use only those three.
     */
    public final ImageButton backButton;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageButton menuButton;
    public final AppCompatImageButton iconButton;
    public final ImageView imageFive;
    public final ProgressBar progressBar;
    /**
     * Held as a LifecycleOwner2, the same type the other bindings in this package use for their
     * empty-state slot.
     */
    public final LifecycleOwner2 viewHolderState;
    /**
     * Two separate RecyclerViews. Each needs its own adapter and layout manager before it shows
     * any items.
     */
    public final RecyclerView listView;
    public final RecyclerView gridView;
    public final MaterialButtonToggleGroup toggleGroup;
    public final AppCompatImageButton actionButton;
    public final AppCompatImageButton closeButton;
    /**
     * Twelve labels numbered only by their position in the argument list, label1 first. Nothing
     * here gives them a meaning or any text.
     */
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;

    /**
     * No argument is checked. A null passed here stays null in the matching final field and shows
     * up only when a caller dereferences that field.
     */
    public HomeBinding(ConstraintLayout root, MaterialButton primaryButton, TextView titleText,
            MaterialButton secondaryButton, SwitchMaterial toggleSwitch, ConstraintLayout panelOne,
            ConstraintLayout panelTwo, ConstraintLayout panelThree, ConstraintLayout panelFour,
            ConstraintLayout panelFive, ConstraintLayout panelSix, ConstraintLayout panelSeven,
            ConstraintLayout panelEight, ConstraintLayout panelNine, ImageButton backButton,
            ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour,
            ImageButton menuButton, AppCompatImageButton iconButton, ImageView imageFive,
            ProgressBar progressBar, LifecycleOwner2 viewHolderState, RecyclerView listView,
            RecyclerView gridView, MaterialButtonToggleGroup toggleGroup,
            AppCompatImageButton actionButton, AppCompatImageButton closeButton, TextView label1,
            TextView label2, TextView label3, TextView label4, TextView label5,
            TextView label6, TextView label7, TextView label8, TextView label9,
            TextView label10, TextView label11, TextView label12) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.secondaryButton = secondaryButton;
        this.toggleSwitch = toggleSwitch;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.panelSix = panelSix;
        this.panelSeven = panelSeven;
        this.panelEight = panelEight;
        this.panelNine = panelNine;
        this.backButton = backButton;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.menuButton = menuButton;
        this.iconButton = iconButton;
        this.imageFive = imageFive;
        this.progressBar = progressBar;
        this.viewHolderState = viewHolderState;
        this.listView = listView;
        this.gridView = gridView;
        this.toggleGroup = toggleGroup;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
    }

    /**
     * Returns the same root that was passed to the constructor, on every call.
     */
    @Override
    public View getRoot() {
        return root;
    }

}
