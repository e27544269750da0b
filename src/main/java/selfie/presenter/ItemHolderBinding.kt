package selfie.presenter

import org.xmlpull.v1.XmlPullParser

class ItemHolderBinding {
    companion object {
        /** Skips the element the parser is on, with everything inside it, ending on its end tag. */
        @JvmStatic
        fun skip(parser: XmlPullParser) {
            check(parser.eventType == XmlPullParser.START_TAG)
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> depth--
                    XmlPullParser.START_TAG -> depth++
                }
            }
        }
    }
}
