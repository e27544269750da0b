package com.jallelor.sdk.core.websocket

/** The SDK's websocket connection: whether its socket is open. */
class SocketConnection {
    var isConnected = false

    companion object {
        /** Key and offset pick the call: 0 marks the connection open. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, salt: Int): Any? {
            when (key + offset) {
                0 -> (args[0] as SocketConnection).isConnected = true
            }
            return null
        }
    }
}
