package com.jallelor.sdk.core.logging

import android.util.Log

/** The SDK's log, picked by key and offset: 1 logs an error line under the tag. */
object Logger {
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, offset: Int, salt: Int): Any? {
        when (key + offset) {
            1 -> Log.e(args[0] as String, args[1] as String)
        }
        return null
    }
}
