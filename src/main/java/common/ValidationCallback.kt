package common

/** A DI module. */
class ValidationCallback
