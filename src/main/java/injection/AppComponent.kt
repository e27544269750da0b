/*
 * Gives the interactor module type the name AppComponent in this package.
 */
package injection

typealias AppComponent = app.di2.InteractorModule
