package compat

import android.content.Context
import androidx.core.content.ContextCompat

object ResourceCompat {
    fun getColor(context: Context, id: Int) = ContextCompat.getColor(context, id)

    fun getDrawable(context: Context, id: Int) = ContextCompat.getDrawable(context, id)
}
