package app.http

typealias ResponseException = retrofit2.HttpException
