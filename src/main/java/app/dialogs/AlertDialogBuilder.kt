/*
 * Makes alerts.AlertDialogBuilder reachable under the same name here.
 */
package app.dialogs

typealias AlertDialogBuilder = alerts.AlertDialogBuilder
