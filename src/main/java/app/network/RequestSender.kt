/*
 * Sends one HTTPS request described by a RequestData and wraps the reply in a ResponseData. send
 * opens a connection to the base URL plus optional path, sets the method and headers, writes any
 * body, then reads the status code, headers and body, and disconnects before returning.
 */
package app.network

import api.RequestData
import api.ResponseData

import java.net.URL
import javax.net.ssl.HttpsURLConnection

import kotlin.io.readText

class RequestSender(
  private val session: RequestHolder,
  private val request: RequestData,
) {

  fun send(): ResponseData {
    // Only https URLs pass the cast to HttpsURLConnection; a plain http URL throws
    // ClassCastException here.
    val connection = (URL("${request.baseUrl}${request.path ?: ""}")
      .openConnection() as HttpsURLConnection)
      .apply {
        requestMethod = request.method.name
        setRequestProperty("Content-Type", "application/json")
        request.authorization?.let { setRequestProperty("Authorization", it) }
        // setRequestProperty replaces earlier values, so a custom Content-Type or Authorization
        // header overrides the defaults above.
        request.headers?.forEach { (key, value) ->
          setRequestProperty(key, value)
        }
        request.body?.let { body ->
          doOutput = true
          // String.toByteArray encodes the body as UTF-8.
          outputStream.use { stream ->
            stream.write(body.toByteArray())
          }
        }
      }
    // Reading responseCode sends the request when no body was written.
    val code = connection.responseCode
    // Empty header values are skipped; the null key (status line) is stored under ""
    val headers = connection.headerFields
      .filterValues { !it.isNullOrEmpty() }
      .mapKeys { (key, _) -> key ?: "" }
      .mapValues { (_, value) -> value.joinToString("; ") }
    // For example, 204 counts as success, while 304 or 404 read the error stream.
    val success = code in 200..299
    val responseBody = try {
      (if (success) connection.inputStream else connection.errorStream)
        .bufferedReader()
        .use { it.readText() }
    } catch (error: Exception) {
      // Any read failure, such as a null errorStream, becomes the body as the exception message,
      // which may itself be null.
      error.message
    } finally {
      connection.disconnect()
    }
    return ResponseData(
      success = success,
      code = code,
      headers = headers,
      body = responseBody,
    )
  }
}
