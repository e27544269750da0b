package K9

/** Sending to a channel closed without a cause. */
class d_2(message: String) : IllegalStateException(message)
