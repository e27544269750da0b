/*
 * Sends RequestData through RequestSender to a MockWebServer over HTTPS. It checks both the
 * returned response and the request the server recorded. The server uses a certificate generated
 * for localhost. The JVM's default HttpsURLConnection socket factory is set to trust only that
 * certificate, so the sender's connections complete the handshake.
 */
package app.network

import api.RequestData
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.net.ssl.HttpsURLConnection

class RequestSenderTest {
    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    private val server = MockWebServer().apply {
        // The false argument means the server does not act as a tunnelling proxy.
        useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        start()
    }

    /**
     * Runs after the property initialisers, so the certificate already exists; the default it sets
     * is JVM-wide and outlives the test.
     */
    init {
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory()
        )
    }

    @After
    fun stop() = server.shutdown()

    private fun send(request: RequestData) = RequestSender(RequestHolder(), request).send()

    @Test
    fun sendsTheRequestAndReturnsCodeJoinedHeadersAndBody() {
        server.enqueue(MockResponse().setBody("{\"ok\":true}").addHeader("X-Tag", "a").addHeader("X-Tag", "b"))
        val base = server.url("/").toString()
        val response = send(
            RequestData(base, "api/items", RequestData.Method.POST, mapOf("X-App" to "mobc"), "Bearer t", "{\"id\":1}")
        )
        assertTrue(response.success)
        assertEquals(200, response.code)
        assertEquals("{\"ok\":true}", response.body)
        // Repeated headers come back joined with a semicolon and a space, in either order.
        assertTrue(response.headers["X-Tag"] in setOf("a; b", "b; a"))
        val recorded = server.takeRequest()
        assertEquals("POST /api/items", "${recorded.method} ${recorded.path}")
        assertEquals("Bearer t", recorded.getHeader("Authorization"))
        assertEquals("mobc", recorded.getHeader("X-App"))
        assertEquals("{\"id\":1}", recorded.body.readUtf8())
    }

    @Test
    fun aNotFoundAnswerCarriesItsErrorText() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))
        // A 404 still returns a response rather than throwing, with success false and the error
        // text as body.
        val response = send(RequestData(server.url("/").toString(), "nothing"))
        assertFalse(response.success)
        assertEquals(404, response.code)
        assertEquals("missing", response.body)
    }
}
