package app.errors

/** The cards' cached state by plate: which face shows and the running timers. */
object AnimationStateCache {
    val states = mutableMapOf<String, AnimationState>()
    val vehicles = mutableMapOf<String, BikeTimerState>()
}

class AnimationState {
    var isFlipped = false
}
