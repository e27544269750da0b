package app.services

/** A source of the item ids enabled for one flavor. */
interface ItemIdSource {
    fun idsForKind(): List<Any>?
}
