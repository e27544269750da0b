/*
 * Lets this package refer to executors.ExecutorHolder as Clock.
 */
package time

typealias Clock = executors.ExecutorHolder
