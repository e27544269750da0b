package base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: opens other screens.
 */
abstract class MaskInputCallback : AppCompatActivity() {

    fun startScreen(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }

    fun startScreenWithBundle(screen: Class<*>, flags: Int, bundle: Bundle) {
        val intent = Intent(this, screen)
        intent.flags = flags
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun openActivity(screen: Class<*>) {
        startActivity(Intent(this, screen))
    }

    fun openActivityForResult(screen: Class<*>, requestCode: Int, bundle: Bundle) {
        startActivityForResult(Intent(this, screen).putExtras(bundle), requestCode)
    }

    fun openActivityWithExtras(bundle: Bundle, screen: Class<*>) {
        startActivity(Intent(this, screen).putExtras(bundle))
    }

    companion object {
        /** A short message over the screen. */
        @JvmStatic
        fun showMessage(activity: Activity, message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }

        @JvmStatic
        fun showPermissionMessage(activity: Activity, message: String) = showMessage(activity, message)

        @JvmStatic
        fun showErrorDialog(activity: Activity, message: String) = showMessage(activity, message)
    }
}
