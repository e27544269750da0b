/*
 * Declares two empty classes, LoginInteractor and UserInteractor, which hold nothing.
 */
package account

class LoginInteractor

class UserInteractor
