package alerts

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/** Builds and shows an AlertDialog; a negative button without a listener only closes it. */
class DialogBuilder(context: Context, theme: Int) {
    private val builder = AlertDialog.Builder(context, theme)

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun setView(view: View) = apply { builder.setView(view) }

    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(text, listener) }

    fun setNegativeButton(text: String) = apply { builder.setNegativeButton(text, null) }

    fun show(): AlertDialog = builder.show()
}
