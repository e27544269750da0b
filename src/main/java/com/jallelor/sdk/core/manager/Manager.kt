package com.jallelor.sdk.core.manager

/** Serves the SDK's requests posted to it. */
fun interface Manager {
    fun serve(request: Request)

    /** A request to the SDK. */
    interface Request

    companion object {
        @JvmStatic
        fun handleRequest(manager: Manager, request: Request) = manager.serve(request)
    }
}
