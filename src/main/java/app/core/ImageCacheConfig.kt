/*
 * Makes config.ImageCacheConfig usable under the same name from app.core.
 */
package app.core

typealias ImageCacheConfig = config.ImageCacheConfig
