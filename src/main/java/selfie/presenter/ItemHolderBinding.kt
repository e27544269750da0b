package selfie.presenter

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.renvavex.plataformamobc.R
import org.xmlpull.v1.XmlPullParser
import java.util.ArrayDeque

/**
 * A vehicle row (item_holder; container is its root, or the row's action in item_holder_action),
 * and, made without a root, the messaging queue (TaskRunnable kind 0).
 */
class ItemHolderBinding(val root: View?) {
    val icon: View? = root?.findViewById(R.id.icon)
    val title: View? = root?.findViewById(R.id.title)
    val container: View? = root?.findViewById(R.id.container)

    constructor() : this(null)

    // As the messaging queue: the items written out under queueName on sync.
    @JvmField val internalQueue = ArrayDeque<String>()
    @JvmField var sharedPreferences: SharedPreferences? = null
    @JvmField var queueName = ""
    @JvmField var itemSeparator = ","

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = ItemHolderBinding(inflater.inflate(R.layout.item_holder, parent, false))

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
