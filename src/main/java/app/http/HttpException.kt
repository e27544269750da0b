package app.http

typealias HttpException = retrofit2.HttpException
