/*
 * Declares WalletInteractor, a class with no members and no constructor parameters.
 */
package wallet

class WalletInteractor
