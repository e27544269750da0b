package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable

/** An alert dialog builder: e() the items, f() the message, d() the icon, g()/i() the negative/positive button, l() shows it. */
class g_2(context: Context) : AlertDialog.Builder(context) {
    fun f(message: CharSequence?) = setMessage(message)

    fun d(icon: Drawable?) = setIcon(icon)

    fun g(text: CharSequence?, listener: DialogInterface.OnClickListener) = setNegativeButton(text, listener)

    fun e(items: Array<out CharSequence>, listener: DialogInterface.OnClickListener): g_2 = apply { setItems(items, listener) }

    fun i(text: CharSequence?, listener: DialogInterface.OnClickListener) = setPositiveButton(text, listener)

    fun l(): AlertDialog = show()
}
