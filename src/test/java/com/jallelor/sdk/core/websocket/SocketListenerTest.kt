/*
 * Connects OkHttp web sockets to a MockWebServer and checks that SocketListener turns socket
 * events into SocketCallback calls, in order, while marking the SocketConnection connected. Each
 * callback method adds a string to a blocking queue. next() takes these strings one at a time with
 * a ten-second limit and returns null on timeout, so a missing event fails its equality check.
 */
package com.jallelor.sdk.core.websocket

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SocketListenerTest {
    private val events = LinkedBlockingQueue<String>()
    private val callback = object : SocketSession.SocketCallback {
        override fun onConnected() { events.add("connected") }
        override fun onMessage(message: String) { events.add("message $message") }
        override fun onClosing(reason: String) { events.add("closing $reason") }
        override fun onDisconnected() { events.add("disconnected") }
        override fun onError(message: String) { events.add("error") }
    }

    private fun next() = events.poll(10, TimeUnit.SECONDS)

    @Test
    fun aPeersMessageAndCloseReachTheSessionCallback() {
        val server = MockWebServer()
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // The peer sends a binary frame, so onMessage must receive the UTF-8 text of a
                // ByteString message.
                webSocket.send("{\"event\":\"ready\"}".encodeUtf8())
                // Close code 1000 with reason done must reach onClosing with that reason.
                webSocket.close(1000, "done")
            }
        }))
        val connection = SocketConnection()
        OkHttpClient().newWebSocket(Request.Builder().url(server.url("/")).build(), SocketListener(connection, callback))
        assertEquals("connected", next())
        assertTrue(connection.isConnected)
        assertEquals("message {\"event\":\"ready\"}", next())
        assertEquals("closing done", next())
        server.shutdown()
    }

    @Test
    fun aFailedConnectionReportsTheError() {
        val server = MockWebServer().apply { start() }
        val url = server.url("/")
        // The server is shut down before connecting, so nothing listens at the URL. The connection
        // fails, and onError is the expected first event.
        server.shutdown()
        OkHttpClient().newWebSocket(Request.Builder().url(url).build(), SocketListener(SocketConnection(), callback))
        assertEquals("error", next())
    }
}
