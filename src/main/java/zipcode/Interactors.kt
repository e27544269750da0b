/*
 * Declares AddressInteractor and ZipCodeInteractor, two classes with no members.
 */
package zipcode

class AddressInteractor

class ZipCodeInteractor
