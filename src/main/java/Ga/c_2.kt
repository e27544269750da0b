package Ga

/** A completion callback, given the failure or null. */
typealias c_2 = (Throwable?) -> Unit
