/*
 * Makes config.ImageCacheConfig usable under the same name from this package.
 */
package app.config

typealias ImageCacheConfig = config.ImageCacheConfig
