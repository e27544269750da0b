package a

import kotlinx.coroutines.channels.Channel

/** Builds message channels. */
object b_2 {
    @JvmStatic
    fun a(capacity: Int, mask: Int, onUndeliveredElement: ((Any?) -> Unit)?): va.e_2 = va.e_2(Channel(capacity))
}
