package datastore

/** The name a preferences data store is saved under. */
class StoreName(@JvmField val name: String)
