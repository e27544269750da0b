/*
 * A server-sent redirect: a type string and the url it points to.
 */
package br.com.renvavex.plataformamobc.data.models

class ScreenRedirect(val type: String? = null, val url: String? = null)
