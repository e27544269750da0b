package camera

/** Something that happened to the camera. */
interface Event

/** Hands camera events on. */
fun interface Dispatcher {
    fun dispatch(event: Event)
}
