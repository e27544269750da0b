package sync

/** Runs a block under the event store's lock (used as a type only). */
interface TokenStore
