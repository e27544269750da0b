/*
 * Lets v3 callers use alerts.AlertDialogBuilder under the same name.
 */
package v3

typealias AlertDialogBuilder = alerts.AlertDialogBuilder
