package app.tasks

/** An enum's values in declaration order, as its serializer sees them. */
class EnumTypeInfo(@JvmField val values: Array<out Enum<*>>)

/** An enum's serial descriptor: its serial name and its elements' names, each marked optional or not. */
class EnumNamesDescriptor(val serialName: String, elementsCount: Int) {
    val names = ArrayList<String>(elementsCount)
    val optional = BooleanArray(elementsCount)

    fun addName(name: String, isOptional: Boolean) {
        optional[names.size] = isOptional
        names.add(name)
    }
}
