/*
 * Names SubmitRequest BoletoRequest as an alias, not a new type, so the two names are
 * interchangeable.
 */
package billet

typealias BoletoRequest = submitapi.SubmitRequest
