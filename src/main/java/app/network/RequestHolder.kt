package app.network

/** The session a request sender belongs to. */
class RequestHolder
