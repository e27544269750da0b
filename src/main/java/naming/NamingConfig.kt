package naming

/** How JSON property names are matched: caseInsensitive compares them lowercased. */
class NamingConfig(@JvmField val caseInsensitive: Boolean = false)

/** Other names a property is also read under. */
@Target(AnnotationTarget.PROPERTY)
annotation class PropertyNames(vararg val names: String)
