/*
 * Lets code in prefs use preferences.AppPreferenceHelper under the same name.
 */
package prefs

typealias AppPreferenceHelper = preferences.AppPreferenceHelper
