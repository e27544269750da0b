/*
 * Lets code in this package use preferences.AppPreferenceHelper under this name.
 */
package c2

typealias AppPreferenceHelper = preferences.AppPreferenceHelper
