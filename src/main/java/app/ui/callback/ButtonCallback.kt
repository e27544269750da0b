/*
 * Gives callbacks.ButtonCallback a name in app.ui.callback; both names refer to one type.
 */
package app.ui.callback

typealias ButtonCallback = callbacks.ButtonCallback
