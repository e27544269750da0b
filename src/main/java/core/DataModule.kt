package core

/** A DI module. */
class DataModule
