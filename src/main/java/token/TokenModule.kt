package token

/** A DI module. */
class TokenModule
