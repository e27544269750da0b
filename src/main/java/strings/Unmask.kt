/*
 * Adds unmask() to String, delegating to DigitsUtils.unmask on the receiver.
 */
package strings

import app.util.DigitsUtils

fun String.unmask(): String = DigitsUtils.unmask(this)
