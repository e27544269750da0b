package validation

import descriptors.ElementDescriptor
import errors.NamingException
import naming.NamingConfig

/** Checks that each element name can be told apart under the naming config. */
object NamingChecks {
    @JvmStatic
    fun check(descriptor: ElementDescriptor, config: NamingConfig) {
        val seen = HashSet<String>()
        for (i in 0 until descriptor.elementCount()) {
            val name = descriptor.elementName(i).let { if (config.caseInsensitive) it.lowercase() else it }
            if (!seen.add(name)) throw NamingException("The property name '$name' is used twice in $descriptor")
        }
    }
}
