/*
 * Lets watchers callers use unnamed.FieldWatcher under the name ValidationWatcher.
 */
package watchers

typealias ValidationWatcher = unnamed.FieldWatcher
