package errors

/** A property naming that cannot be decoded unambiguously. */
class NamingException(message: String) : IllegalArgumentException(message)
