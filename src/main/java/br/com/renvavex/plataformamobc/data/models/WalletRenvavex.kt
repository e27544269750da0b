/*
 * Holds the user's wallet balance as the server's text string.
 */
package br.com.renvavex.plataformamobc.data.models

class WalletRenvavex(var balance: String? = null)
