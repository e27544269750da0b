/*
 * Passes a native message into the WebView page by running a JavaScript call.
 */
package com.jallelor.sdk.api

import android.webkit.WebView
import com.jallelor.sdk.core.message.NativeMessage
import org.json.JSONObject

object NativeBridge {
    /** Hands the message to the page's window.onNativeMessage(name, payload). */
    @JvmStatic
    fun dispatchMessage(webView: WebView, message: NativeMessage) {
        // The name is quoted as a string literal, but json is inserted raw, so it must already be
        // valid JavaScript.
        webView.evaluateJavascript("window.onNativeMessage(${JSONObject.quote(message.name)}, ${message.json})", null)
    }
}
