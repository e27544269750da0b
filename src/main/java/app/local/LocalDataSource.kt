/*
 * Wraps a CacheStorage, exposed as cache, as the local data source.
 */
package app.local

import app.cache.CacheStorage

class LocalDataSource(val cache: CacheStorage)
