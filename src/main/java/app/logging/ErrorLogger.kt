/*
 * Gives logging.ErrorLogger a name inside the app.logging package.
 */
package app.logging

typealias ErrorLogger = logging.ErrorLogger
