package app.ui.binding

/**
 * The front face of the active-car card; as a timer target it stands for the card, so the
 * countdown runs on this face and the flip state shows this face or the back.
 */
class LayoutActiveCarFrontBinding(front: CarFrontBinding, back: CardBackBinding) : CardBinding(front.root, front, back) {
    val actionButton = front.primaryButton
    val plate = front.plate

    // This face's one action is actionButton; the layout's second button has none here.
    init {
        front.secondaryButton.visibility = android.view.View.GONE
    }
}
