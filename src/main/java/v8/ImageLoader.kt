package v8

typealias ImageLoader = imageloader.ImageLoader
