/*
 * Makes config.ImageCacheConfig usable under the same name in this package.
 */
package modules

typealias ImageCacheConfig = config.ImageCacheConfig
