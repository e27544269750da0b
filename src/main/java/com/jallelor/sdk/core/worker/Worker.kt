package com.jallelor.sdk.core.worker

import android.os.Handler
import android.os.HandlerThread

/** Runs the SDK's background work on a thread handed to it once started; an error stops that thread. */
class Worker {
    var thread: HandlerThread? = null
    var handler: Handler? = null
    var error: Exception? = null

    companion object {
        @JvmStatic
        fun handleThread(worker: Worker, thread: HandlerThread) {
            worker.thread = thread
            worker.handler = Handler(thread.looper)
        }

        @JvmStatic
        fun handleError(worker: Worker, error: Exception) {
            worker.error = error
            worker.handler = null
            worker.thread?.quitSafely()
        }
    }
}
