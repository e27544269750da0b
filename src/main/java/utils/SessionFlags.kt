/*
 * Holds one process-wide firebaseEnabled flag, which stays false until a caller sets it.
 */
package utils

object SessionFlags {
    var firebaseEnabled: Boolean = false
}
