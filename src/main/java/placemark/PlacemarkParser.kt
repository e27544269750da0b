package placemark

import org.xmlpull.v1.XmlPullParser

/** A parsed KML Placemark, GroundOverlay or Style: its id and the text of each leaf element by path ("Point/coordinates"). */
class KmlFeature(@JvmField val id: String?, @JvmField val properties: Map<String, String>)

/** Reads KML features; each call starts on the feature's start tag and ends on its end tag. */
object PlacemarkParser {
    @JvmStatic
    fun parsePlacemark(parser: XmlPullParser): KmlFeature = readFeature(parser, parser.getAttributeValue(null, "id"))

    @JvmStatic
    fun parseGroundOverlay(parser: XmlPullParser): KmlFeature = readFeature(parser, parser.getAttributeValue(null, "id"))

    // A Data element is keyed by its name attribute, so extended data reads as "ExtendedData/<name>/value".
    @JvmStatic
    fun readFeature(parser: XmlPullParser, id: String?): KmlFeature {
        val properties = LinkedHashMap<String, String>()
        val path = ArrayList<String>()
        val depth = parser.depth
        var text: String? = null
        while (true) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> {
                    path.add(parser.getAttributeValue(null, "name") ?: parser.name)
                    text = ""
                }
                XmlPullParser.TEXT -> text = text?.plus(parser.text)
                XmlPullParser.END_TAG -> {
                    if (parser.depth == depth) return KmlFeature(id, properties)
                    if (text != null) properties[path.joinToString("/")] = text.trim()
                    text = null
                    path.removeAt(path.size - 1)
                }
                XmlPullParser.END_DOCUMENT -> return KmlFeature(id, properties)
            }
        }
    }
}
