package compat

import android.content.Context

object ResourceCompat {
    fun getColor(context: Context, id: Int) = f0.g_2.c(context, id)

    fun getDrawable(context: Context, id: Int) = f0.g_2.e(context, id)
}
