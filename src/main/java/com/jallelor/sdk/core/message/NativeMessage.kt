package com.jallelor.sdk.core.message

/** A message from the native side to the SDK's web page: its name and JSON payload. */
class NativeMessage(val name: String, val json: String)
