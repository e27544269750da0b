/*
 * Gives preferences.AppPreferenceHelper a name inside the app.preferences package.
 */
package app.preferences

typealias AppPreferenceHelper = preferences.AppPreferenceHelper
