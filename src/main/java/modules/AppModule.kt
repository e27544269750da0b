/*
 * Gives the ImageCacheConfig type the name AppModule in this package.
 */
package modules

typealias AppModule = config.ImageCacheConfig
