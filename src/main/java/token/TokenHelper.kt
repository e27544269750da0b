package token

/** A DI module. */
class TokenHelper
