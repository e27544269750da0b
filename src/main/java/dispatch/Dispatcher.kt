package dispatch

/** An interactor by kind; kind 5 is the selfie scan's (no members are called on it). */
class Dispatcher(val kind: Int)
