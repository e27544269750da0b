/*
 * Lets g2 use config.ImageCacheConfig under the same name.
 */
package g2

typealias ImageCacheConfig = config.ImageCacheConfig
