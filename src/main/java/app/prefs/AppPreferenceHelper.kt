/*
 * Gives preferences.AppPreferenceHelper a name inside the app.prefs package.
 */
package app.prefs

typealias AppPreferenceHelper = preferences.AppPreferenceHelper
