package com.jallelor.sdk.core.manager

/** Serves the SDK's requests posted to it. */
fun interface Manager {
    fun serve(request: Request)

    /** A request by name with its payload. */
    class Request(val name: String, val payload: Any? = null)

    companion object {
        @JvmStatic
        fun handleRequest(manager: Manager, request: Request) = manager.serve(request)
    }
}
