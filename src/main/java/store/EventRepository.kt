package store

/** Where transport events wait to be sent (used as a type only). */
interface EventRepository

/** The client's health counters (used as a type only). */
interface MetricsRepository
