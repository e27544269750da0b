/*
 * Lets this package use alerts.AlertDialogBuilder under the name DialogBuilder.
 */
package dialog

typealias DialogBuilder = alerts.AlertDialogBuilder
