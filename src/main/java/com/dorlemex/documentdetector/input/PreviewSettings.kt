/*
 * A serializable set of optional preview texts, nesting further settings of the same type under
 * string keys.
 */
package com.dorlemex.documentdetector.input

import android.content.Context
import java.io.Serializable

/** The texts of a capture's preview screen, and each step's own settings by key. */
class PreviewSettings(
    private val title: String? = null,
    private val description: String? = null,
    private val confirmButtonText: String? = null,
    private val repeatButtonText: String? = null,
    private val settings: HashMap<String, PreviewSettings>? = null
) : Serializable {
    /**
     * Returns the stored map itself, not a copy, under a read-only type; null when none was given.
     */
    fun getPreviewSettingsHashMap(): Map<String, *>? = settings

    /**
     * Each text getter returns the constructor value as given, null when it was omitted.
     */
    fun getTitle(context: Context): String? = title

    fun getDescription(context: Context): String? = description

    fun getConfirmButtonText(context: Context): String? = confirmButtonText

    fun getRepeatButtonText(context: Context): String? = repeatButtonText
}
