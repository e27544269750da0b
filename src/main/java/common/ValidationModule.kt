package common

/** A DI module. */
class ValidationModule
