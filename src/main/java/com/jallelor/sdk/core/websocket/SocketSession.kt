package com.jallelor.sdk.core.websocket

/** The SDK's websocket session: what its socket reports to. */
class SocketSession {
    interface SocketCallback {
        fun onConnected()

        fun onMessage(message: String)

        fun onClosing(reason: String)

        fun onDisconnected()

        fun onError(message: String)
    }
}
