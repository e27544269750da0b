package com.jallelor.sdk.core.util

/** The SDK's shared calls, picked by key and offset: 0 gives the log tag of the object. */
object CallDispatcher {
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, offset: Int, salt: Int): Any? = when (key + offset) {
        0 -> args[0]!!.javaClass.simpleName
        else -> null
    }
}
