/*
 * Declares an empty SessionInteractor class with no members, state or behavior.
 */
package session

class SessionInteractor
