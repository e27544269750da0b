/*
 * Gives session2.SubmitView a second name in the boletoui package.
 */
package boletoui

typealias BoletoView = session2.SubmitView
