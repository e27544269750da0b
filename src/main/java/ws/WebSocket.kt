package ws

typealias WebSocket = okhttp3.WebSocket
