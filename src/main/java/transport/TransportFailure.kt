package transport

typealias TransportFailure = java.io.IOException
