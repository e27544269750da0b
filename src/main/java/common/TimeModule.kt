package common

/** A DI module; as an interactor, the time presenter's. */
class TimeModule
