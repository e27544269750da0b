/*
 * Gives the binding package's MessageBinding type a name in this package.
 */
package layouts

typealias MessageBinding = binding.MessageBinding
