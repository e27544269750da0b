/*
 * Intent extra keys for the usage history screen, plus the elderly request code.
 */
package util

object Constants {
    const val EXTRA_USAGE_HISTORY = "EXTRA_USAGE_HISTORY"
    const val EXTRA_HISTORY_CATEGORY = "EXTRA_HISTORY_CATEGORY"
    const val REQUEST_CODE_ELDERLY = 115
}
