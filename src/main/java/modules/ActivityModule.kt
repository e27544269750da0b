/*
 * Gives the ImageCacheConfig type the name ActivityModule in this package.
 */
package modules

typealias ActivityModule = config.ImageCacheConfig
