/*
 * Collects a card's inputs through setters, then builds the card view by handing them to a new
 * BikeView. Each setter only stores its argument, so the calls can come in any order. They must
 * all come before createView, because any field left unset reaches BikeView as null.
 */
package app.ui.bike;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.ui.map.MapFragment;
import callbacks.ButtonCallback;
import preferences.AppPreferenceHelper;

/** A bike build's card, set up bean-style: the same card as BikeView. */
public class GenericCardState {
    protected LayoutInflater inflater;
    protected Object item;
    protected ViewGroup viewGroup;
    protected ButtonCallback buttonCallback;
    /**
     * Subclasses read this directly; click listeners reach it through the getter below.
     */
    protected MapFragment mapsFragment;
    protected AppPreferenceHelper appPreferenceHelper;
    protected Animation animation;

    public void setInflater(LayoutInflater inflater) { this.inflater = inflater; }

    public void setItem(Object item) { this.item = item; }

    public void setViewGroup(ViewGroup viewGroup) { this.viewGroup = viewGroup; }

    public void setButtonCallback(ButtonCallback buttonCallback) { this.buttonCallback = buttonCallback; }

    public void setMapsFragment(MapFragment mapsFragment) { this.mapsFragment = mapsFragment; }

    public MapFragment getMapsFragment() { return mapsFragment; }

    public void setAppPreferenceHelper(AppPreferenceHelper appPreferenceHelper) { this.appPreferenceHelper = appPreferenceHelper; }

    public void setAnimation(Animation animation) { this.animation = animation; }

    public View createView() {
        // Each call makes a new BikeView, so each call builds a separate view.
        return new BikeView(inflater, item, viewGroup, buttonCallback, mapsFragment, appPreferenceHelper).createView();
    }
}
