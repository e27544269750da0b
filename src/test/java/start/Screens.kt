package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Test helpers: wait for the app's background calls, and read what a screen shows. */
object Screens {

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $seconds s")
    }

    /** The texts of the visible text views below the view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The first text view below the view that shows the text. */
    fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the option, picks the item at position on the screen it opens, and brings the answer back. */
    fun choose(screen: Activity, option: View, position: Int) {
        option.performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<Activity>
        val picker = Robolectric.buildActivity(type, started.intent).setup().get()
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, position, 0)
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Saves a picture of the screen (needs native graphics). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
