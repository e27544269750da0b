package backend

/** The transport backends by name (used as a type only). */
interface Storage
