package fare

/** The injection's presenter for the fare, trip, session and irregularity screens. */
typealias FarePresenter = session2.SessionLifecycleClient
