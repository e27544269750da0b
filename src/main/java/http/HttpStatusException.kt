package http

/** A non-2xx answer from the server. */
typealias HttpStatusException = retrofit2.HttpException
