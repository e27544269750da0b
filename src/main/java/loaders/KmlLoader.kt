package loaders

/** The function wrapper handed to FutureUtils.transform. */
typealias KmlLoader = adapters.MappedFunction
