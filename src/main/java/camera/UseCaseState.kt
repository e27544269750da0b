package camera

/** Whether a use case is attached to the camera and whether it is active. */
class UseCaseState {
    var attached = false
    var active = false
}
