/*
 * Lets this package name concurrent.Lock as TaskContainer.
 */
package tasks

typealias TaskContainer = concurrent.Lock
