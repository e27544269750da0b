/*
 * Declares two classes that have no members and no constructor parameters.
 */
package fare

class FareInteractor

class FareRuleInteractor
