package module

/** The screen the component's presenters serve: the app module under the purchase screens' name. */
typealias ActivityModule = config.ImageCacheConfig
