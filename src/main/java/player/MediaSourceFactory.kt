package player

/** A media format: what a DRM session is opened for. */
class MediaSourceFactory
