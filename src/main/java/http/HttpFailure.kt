package http

typealias HttpFailure = retrofit2.HttpException
