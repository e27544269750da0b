package com.jallelor.sdk.core.char_

import messages.MessageCallback

/** Shows the message through the callback when run (kind 17, on the UI thread). */
class MessageRunnable(val kind: Int, private val listener: MessageCallback, private val message: String) : Runnable {
    override fun run() = listener.show(message)
}
