package app.core

typealias TaskSourceHolder = java.util.concurrent.Callable<*>
