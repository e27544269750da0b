/*
 * Lets callers use TaskCompletion under the name TaskCompletionSource.
 */
package tasks

typealias TaskCompletionSource = TaskCompletion
