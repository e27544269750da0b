package app.ui.binding

/**
 * The front face of the active-car card; as a timer target it stands for the card, so the
 * countdown runs on this face and the flip state shows this face or the back.
 */
class LayoutActiveCarFrontBinding(front: CarFrontBinding, back: CardBackBinding) : CardBinding(front.root, front, back) {
    val actionButton = front.primaryButton
    val plate = front.plate
}
