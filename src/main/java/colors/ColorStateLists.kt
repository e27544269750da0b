/*
 * Wraps one colour into a list that uses it for every state.
 */
package colors

import android.content.Context
import android.content.res.ColorStateList

object ColorStateLists {
    fun fromColor(context: Context, color: Int): ColorStateList = ColorStateList.valueOf(color)
}
