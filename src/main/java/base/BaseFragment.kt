/*
 * Names app.base.BaseFragment in package base; no new type is made.
 */
package base

typealias BaseFragment = app.base.BaseFragment
