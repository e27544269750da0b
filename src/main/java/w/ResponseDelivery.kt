package w

/** Delivers responses of network requests. */
interface ResponseDelivery
