package messages

import androidx.lifecycle.LayoutHolder
import app.ui.bike.CarView
import com.google.android.material.snackbar.Snackbar

/** Shows a reminder's result on its card (kind 29); run() tells that the reminder was set. */
class MessageCallback(val kind: Int, val holder: CarView, val binding: LayoutHolder) : Runnable {
    fun show(message: String) {
        Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show()
    }

    override fun run() = show(holder.context.getString(br.com.renvavex.plataformamobc.R.string.new_reminder_setup))
}
