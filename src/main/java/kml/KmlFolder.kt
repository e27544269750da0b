package kml

/**
 * A parsed KML Folder or Document: its simple details (name, description, extended data...),
 * styles by id, placemarks and ground overlays (as map keys), style maps, and nested folders.
 */
class KmlFolder(
    @JvmField val details: Map<String?, String?>,
    @JvmField val styles: Map<Any?, Any?>,
    @JvmField val placemarks: Map<Any?, Any?>,
    @JvmField val styleMaps: Map<Any?, Any?>,
    @JvmField val folders: List<KmlFolder>,
    @JvmField val groundOverlays: Map<Any?, Any?>
)
