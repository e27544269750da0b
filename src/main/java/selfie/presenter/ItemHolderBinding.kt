package selfie.presenter

import android.content.SharedPreferences
import org.xmlpull.v1.XmlPullParser
import java.util.ArrayDeque

class ItemHolderBinding {
    // As the messaging queue (TaskRunnable kind 0): the items written out under queueName on sync.
    @JvmField val internalQueue = ArrayDeque<String>()
    @JvmField var sharedPreferences: SharedPreferences? = null
    @JvmField var queueName = ""
    @JvmField var itemSeparator = ","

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
