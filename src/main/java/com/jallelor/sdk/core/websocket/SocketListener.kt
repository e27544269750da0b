/*
 * Forwards OkHttp WebSocket lifecycle events to a SocketCallback. Each override packs its
 * arguments into an array, with the listener first, and passes it with three integers to the
 * companion dispatch, which computes an index and calls one private handler. Each handler calls
 * the matching superclass method and then the callback. The open, closed and failure handlers also
 * call CallDispatcher, and the open handler additionally notifies the owning SocketConnection
 * through its static dispatch. Every handler reads and rewrites the companion counters flowState
 * and flowSeed, so that state is shared by all SocketListener instances.
 */
package com.jallelor.sdk.core.websocket

import okhttp3.WebSocket
import ws.WebSocketListener

import android.support.v4.media.session.StoredState

import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.util.CallDispatcher
import com.jallelor.sdk.core.websocket.SocketSession.SocketCallback

import okhttp3.Response

import okio.ByteString

/**
 * Holds the connection to notify on open and the callback that receives every forwarded event.
 */
class SocketListener(private val client: SocketConnection, private val callback: SocketCallback) :
    WebSocketListener(0) {

    /**
     * The listener goes at index 0 because dispatch casts args[0] to SocketListener to choose the
     * instance whose handler runs.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        dispatch(arrayOf<Any?>(this, webSocket, response),
            -1982721382, 1982721385, java.lang.System.identityHashCode(this))
    }

    override fun onMessage(webSocket: WebSocket, string: ByteString) {
        dispatch(arrayOf<Any?>(this, webSocket, string),
            1652908483, -1652908479, java.lang.System.identityHashCode(this))
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Unlike open, message and failure, the closing and closed events pass the close code as
        // the salt instead of an identity hash.
        dispatch(arrayOf<Any?>(this, webSocket, code, reason),
            1416256621, -1416256619, code)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        dispatch(arrayOf<Any?>(this, webSocket, code, reason),
            -1003245586, 1003245587, code)
    }

    override fun onFailure(webSocket: WebSocket, error: Throwable, response: Response?) {
        dispatch(arrayOf<Any?>(this, webSocket, error, response),
            2101231768, -2101231768, java.lang.System.identityHashCode(this))
    }

    /**
     * Reads the array in the order onOpen packed it, so a different layout fails with
     * ClassCastException.
     */
    private fun handleOpen(args: Array<Any?>): Any? {
        val listener = args[0] as SocketListener
        val webSocket = args[1] as WebSocket
        val response = args[2] as Response
        // With flowSeed 0: sum = 108 - 54 = 54, step = -55 + 108 = 53, so flowState becomes 53
        // and, being odd, skips the parity branch below.
        val seed = flowSeed
        val sum = ((seed or 0x36) shl 1) - (seed xor 0x36)
        val step = sum.inv() + (sum shl 1)
        flowState = step % 128

        super.onOpen(webSocket, response)
        // The connection is notified only after the superclass has seen the open event, and before
        // the callback is told.
        SocketConnection.dispatch(arrayOf<Any?>(listener.client),
            2110997489,
            -2110997489,
            java.lang.System.currentTimeMillis().toInt())

        val tag = CallDispatcher.dispatch(arrayOf<Any?>(listener),
            -1006409602,
            1006409602,
            java.lang.System.currentTimeMillis().toInt()) as String

        // onConnected runs before the parity check, so the callback is invoked even on the path
        // that then throws.
        listener.callback.onConnected()
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val state = flowState
        // Kotlin's % keeps the sign of the dividend, so these counters range from -127 to 127, not
        // 0 to 127.
        flowSeed = ((((state xor 0x13) or (state and 0x13)) shl 1)
            - ((state.inv() and 0x13) or (state and 0x13.inv()))) % 128
        return null
    }

    private fun handleMessage(args: Array<Any?>): Any? {
        val listener = args[0] as SocketListener
        val webSocket = args[1] as WebSocket
        val string = args[2] as ByteString
        val seed = flowSeed
        val doubled = (seed or 0x2b) shl 1
        val negated = -((seed.inv() and 0x2b) or (seed and 0x2b.inv()))
        flowState = ((doubled xor negated) + ((negated and doubled) shl 1)) % 128

        super.onMessage(webSocket, string)

        // The binary frame is decoded as UTF-8 text by okio before reaching the callback.
        listener.callback.onMessage(string.utf8())
        // With flowSeed 0 this gives 13, an odd value, so the branch below is skipped.
        val next = flowSeed + 13
        flowState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return null
    }

    private fun handleClosing(args: Array<Any?>): Any? {
        val listener = args[0] as SocketListener
        val webSocket = args[1] as WebSocket
        // The code arrives boxed in an Any? array, so it is read through Number.
        val code = (args[2] as Number).toInt()
        val reason = args[3] as String
        val seed = flowSeed
        val step = (seed xor 0x55) + ((seed and 0x55) shl 1)
        flowState = step % 128

        super.onClosing(webSocket, code, reason)
        // Only the reason is forwarded; the close code is not passed to the callback.
        listener.callback.onClosing(reason)
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val state = flowState
        val next = ((((state xor 0xd) or (state and 0xd)) shl 1)
            - (-((state.inv() and 0xd) or (state and 0xd.inv()))).inv() - 1)
        flowSeed = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return null
    }

    private fun handleClosed(args: Array<Any?>): Any? {
        val listener = args[0] as SocketListener
        val webSocket = args[1] as WebSocket
        val code = (args[2] as Number).toInt()
        val reason = args[3] as String
        val seed = flowSeed
        val masked = seed or 0x5d
        val step = (masked shl 1) - ((seed and 0x5d).inv() and masked)
        flowState = step % 128

        super.onClosed(webSocket, code, reason)

        val tag = CallDispatcher.dispatch(arrayOf<Any?>(listener),
            -1006409602,
            1006409602,
            java.lang.System.currentTimeMillis().toInt()) as String

        // onDisconnected fires after the superclass onClosed and the CallDispatcher call.
        listener.callback.onDisconnected()
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val next = flowSeed
        val low = next and 0x79
        val rest = (next or 0x79) and low.inv()
        val doubledLow = low shl 1
        flowState = ((rest xor doubledLow) + ((rest and doubledLow) shl 1)) % 128
        return null
    }

    private fun handleFailure(args: Array<Any?>): Any? {
        val listener = args[0] as SocketListener
        val webSocket = args[1] as WebSocket
        val error = args[2] as Throwable
        val response = args[3] as Response?
        val state = flowState
        // Unlike the other handlers, this one derives flowSeed from flowState rather than the
        // reverse.
        flowSeed = ((state xor 0x11) + ((state and 0x11) shl 1)) % 128
        // Stays empty when the Throwable has no message, so the log text and callback then receive
        // an empty string.
        var message: String? = ""

        super.onFailure(webSocket, error, response)
        val tag = CallDispatcher.dispatch(arrayOf<Any?>(listener),
            -1006409602,
            1006409602,
            java.lang.System.currentTimeMillis().toInt()) as String

        "Failure: ${error.localizedMessage}"

        if (error.message != null) {
            flowState = (flowSeed + 11) % 128
            message = error.message
            val seed = flowSeed
            val low = seed and 0xd
            val high = seed or 0xd
            flowState = ((low xor high) + ((high and low) shl 1)) % 128
        } else {
            flowState = (flowSeed + 27) % 128
        }

        // The logger receives the CallDispatcher string as its first argument and the "Error: "
        // text as its second.
        Logger.dispatch(arrayOf<Any?>(CallDispatcher.dispatch(arrayOf<Any?>(listener),
                -1006409602,
                1006409602,
                java.lang.System.currentTimeMillis().toInt()) as String,
                "Error: $message"),
            -166512074,
            166512075,
            java.lang.System.currentTimeMillis().toInt())

        listener.callback.onError(message!!)
        val seed = flowSeed
        // flowState is reset from StoredState.x, given the shifted and xored seed, 1 and 128.
        flowState = StoredState.x((seed or 0x4c) shl 1, seed xor 0x4c, 1, 128)
        return null
    }

    companion object {
        // Opaque branch counters; their parity decides whether a handler completes or throws.
        private var flowState = 1
        private var flowSeed = 0

        // Selects the handler from the three keys: 1 closed, 2 closing, 3 open, 4 message, otherwise failure.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, salt: Int): Any? {
            val notKey = key.inv()
            val notOffset = offset.inv()
            val index = (notOffset or notKey or salt).inv() * 566 + ((key or notOffset).inv() * 566
                + (((notKey or offset).inv() or (notKey or salt).inv()) * -566 + (offset * -565 + key * 567)))
            // dispatch is static, so the handler always runs on the listener carried at args[0],
            // not on any receiver.
            val listener = args[0] as SocketListener
            return when (index) {
                1 -> listener.handleClosed(args)
                2 -> listener.handleClosing(args)
                3 -> listener.handleOpen(args)
                4 -> listener.handleMessage(args)
                else -> listener.handleFailure(args)
            }
        }
    }
}
