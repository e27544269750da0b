package stations

/** A chat message (ws41). */
class ChatOptionRequest(val params: Map<String, String>)

/** A signed call to the server: its ws code and params. */
class StationRequest(val ws: String, val params: Map<String, String>)
