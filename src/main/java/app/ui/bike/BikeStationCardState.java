package app.ui.bike;

import app.ui.binding.ItemBikeStationBinding;

/** A bike station's card, set up bean-style, with its binding. */
public class BikeStationCardState extends GenericCardState {
    private ItemBikeStationBinding binding;

    public void setBinding(ItemBikeStationBinding binding) { this.binding = binding; }

    public ItemBikeStationBinding getBinding() { return binding; }
}
