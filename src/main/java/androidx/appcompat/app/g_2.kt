package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface

/** The app's relocated AlertDialog.Builder: setTitle, e() sets the items, l() shows it. */
class g_2(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: CharSequence) = builder.setTitle(title)

    fun e(items: Array<CharSequence>, listener: DialogInterface.OnClickListener) = builder.setItems(items, listener)

    fun l() = builder.show()
}
