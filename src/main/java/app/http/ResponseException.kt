package app.http

/** A call answered with an HTTP error status (Retrofit's HttpException). */
typealias ResponseException = retrofit2.HttpException
