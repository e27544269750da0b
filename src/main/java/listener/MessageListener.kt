/*
 * Gives the listeners package's MessageListener a name in this package.
 */
package listener

typealias MessageListener = listeners.MessageListener
