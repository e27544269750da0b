/*
 * Makes component.ActivityComponent reachable under the same name here.
 */
package app.di2

typealias ActivityComponent = component.ActivityComponent
