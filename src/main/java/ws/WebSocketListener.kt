package ws

/** OkHttp's websocket listener, as the SDK's listeners extend it; kind tells which. */
abstract class WebSocketListener(val kind: Int) : okhttp3.WebSocketListener()
