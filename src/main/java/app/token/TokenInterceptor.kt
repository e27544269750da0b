/*
 * An empty class with no members, so it does nothing.
 */
package app.token

class TokenInterceptor
