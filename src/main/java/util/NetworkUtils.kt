package util

/** The network state and its error messages, kept in utils.NetworkUtils. */
typealias NetworkUtils = utils.NetworkUtils
