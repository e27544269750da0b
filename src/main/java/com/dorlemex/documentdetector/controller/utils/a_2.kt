package com.dorlemex.documentdetector.controller.utils

import android.content.Context
import io.reactivex.Flowable
import session2.SessionLifecycleClient

/**
 * Holds the application context once the Application has registered itself.
 */
object a_2 {
    @JvmStatic
    var context: Context? = null

    @JvmStatic
    fun r(): Context? = context

    /** The items as a stream. */
    @JvmStatic
    fun <T : Any> D(items: Iterable<T>): Flowable<T> = Flowable.fromIterable(items)

    /** The general payment presenter from its provider. */
    @JvmStatic
    fun A(source: () -> SessionLifecycleClient): SessionLifecycleClient = source()
}
