package w

/** Delivers responses of network requests. */
interface d_2
