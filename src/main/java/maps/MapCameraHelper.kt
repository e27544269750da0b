package maps

/** Handles a map camera command given as text. */
fun interface MapCameraHelper {
    fun process(command: String)
}
