package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface

/** The app's list dialog builder: e() sets the items, l() shows it. */
class g_2(context: Context) : AlertDialog.Builder(context) {
    fun e(items: Array<out CharSequence>, listener: DialogInterface.OnClickListener): g_2 = apply { setItems(items, listener) }

    fun l(): AlertDialog = show()
}
