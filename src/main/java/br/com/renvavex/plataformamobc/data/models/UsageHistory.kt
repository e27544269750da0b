package br.com.renvavex.plataformamobc.data.models

/** One use of the service in the history. */
class UsageHistory(var id: String? = null, var date: String? = null) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(UsageHistory::class.java)
    }
}

/** A problem the user can report. */
class Problem(var id: String? = null, var description: String? = null)
