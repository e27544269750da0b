package normalizer

import org.xmlpull.v1.XmlPullParser
import placemark.KmlFeature
import placemark.PlacemarkParser

/** Reads KML Style and StyleMap elements; ids get a leading '#' so they match styleUrl references. */
object TextNormalizer {
    /** The StyleMap's "#id" mapped to the styleUrl of its "normal" pair. */
    @JvmStatic
    fun parseStyleMap(parser: XmlPullParser): Map<String, String> {
        val styleMaps = HashMap<String, String>()
        val styleId = "#" + parser.getAttributeValue(null, "id")
        var normal = false
        var eventType = parser.eventType
        while (!(eventType == XmlPullParser.END_TAG && parser.name == "StyleMap")) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.name == "key" && parser.nextText() == "normal") {
                    normal = true
                } else if (parser.name == "styleUrl" && normal) {
                    styleMaps[styleId] = parser.nextText()
                    normal = false
                }
            }
            eventType = parser.next()
        }
        return styleMaps
    }

    @JvmStatic
    fun parseStyle(parser: XmlPullParser): KmlFeature =
        PlacemarkParser.readFeature(parser, parser.getAttributeValue(null, "id")?.let { "#$it" })
}
