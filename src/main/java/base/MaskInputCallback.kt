package base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: opens other screens.
 */
abstract class MaskInputCallback : AppCompatActivity() {

    fun startScreen(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }

    fun openActivity(screen: Class<*>) = startScreen(screen)

    fun startScreenWithBundle(screen: Class<*>, flags: Int, bundle: Bundle) {
        val intent = Intent(this, screen)
        intent.flags = flags
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
