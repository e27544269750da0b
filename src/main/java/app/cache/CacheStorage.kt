package app.cache

/** The feature's local cache. */
class CacheStorage
