package usecase

/** A camera use case; a stop is asked for by marking its state. */
class UseCase {
    class State {
        @JvmField var stopped = false
        @JvmField var pendingStop = false
    }

    @JvmField val state = State()
}

/** Where a use case is reached from; null once it is gone. */
class UseCaseRef(@JvmField var useCase: UseCase?)
