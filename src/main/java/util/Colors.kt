package util

import android.graphics.Color

/** A "#RRGGBB" colour as an int. */
fun parseColor(color: String): Int = Color.parseColor(color)
