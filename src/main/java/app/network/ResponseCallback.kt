package app.network

import io.reactivex.observers.DisposableSingleObserver

/** An observer of one call's answer. */
abstract class ResponseCallback : DisposableSingleObserver<Any>()
