package consumers

/** Takes each value handed to it. */
typealias ValueConsumer = java.util.function.Consumer<Any?>
