/*
 * Keeps a mutable map from flavor names to stored values and turns a flavor name into an id list.
 * Unless the variant is 1, the constructor fills the map with 34 flavor entries. getFlavorList
 * reads the map and calls idsForKind() on the stored value when it is an ItemIdSource.
 * putAllCopying writes into the same public map, and callers can also change flavorMap directly,
 * so lookups see whatever was written last.
 */
package app.services

class FlavorRegistry(variant: Int) {
    val flavorMap = HashMap<String, Any?>()

    init {
        // A variant of exactly 1 leaves the map empty, so every getFlavorList call returns an
        // empty list until entries are added; any other value, including 0 or negative, installs
        // all entries.
        if (variant != 1) {
            // ItemIdLists is constructed with 0 through 29, once each, and ExtraItemIdLists with 0
            // through 3, once each; every flavor key below is distinct.
            flavorMap["driver"] = ItemIdLists(14)
            flavorMap["sjcWalletMob"] = ItemIdLists(27)
            flavorMap["marica"] = ItemIdLists(18)
            flavorMap["recife"] = ItemIdLists(24)
            flavorMap["riobranco"] = ItemIdLists(25)
            flavorMap["saojosedoscampos"] = ItemIdLists(26)
            flavorMap["santos"] = ItemIdLists(28)
            flavorMap["pelotas"] = ItemIdLists(4)
            flavorMap["mobfacil"] = ItemIdLists(19)
            flavorMap["bicicletar"] = ItemIdLists(2)
            flavorMap["pesqueira"] = ItemIdLists(21)
            flavorMap["saopaulo"] = ItemIdLists(29)
            flavorMap["fortaleza"] = ItemIdLists(16)
            flavorMap["curitiba"] = ItemIdLists(13)
            flavorMap["braganca"] = ItemIdLists(10)
            flavorMap["bikesanja"] = ItemIdLists(6)
            // The map mixes two source types. For example, zaepelotas uses
            // ExtraItemIdLists(2) while pelotas uses ItemIdLists(4).
            flavorMap["zaepelotas"] = ExtraItemIdLists(2)
            flavorMap["crato"] = ItemIdLists(12)
            flavorMap["caruaru"] = ItemIdLists(11)
            flavorMap["petrolina"] = ItemIdLists(22)
            flavorMap["bikevitoria"] = ItemIdLists(8)
            flavorMap["zaeserra"] = ExtraItemIdLists(3)
            flavorMap["zaearacaju"] = ExtraItemIdLists(0)
            flavorMap["zaefozdoiguacu"] = ExtraItemIdLists(1)
            flavorMap["bikebh"] = ItemIdLists(3)
            flavorMap["integraufrj"] = ItemIdLists(17)
            flavorMap["bikesjc"] = ItemIdLists(5)
            flavorMap["bikes"] = ItemIdLists(9)
            flavorMap["bikesantos"] = ItemIdLists(7)
            flavorMap["ufjf"] = ItemIdLists(15)
            flavorMap["zaepiracicaba"] = ItemIdLists(23)
            flavorMap["zaebarueri"] = ItemIdLists(1)
            flavorMap["zaepalmares"] = ItemIdLists(20)
            flavorMap["zaebarretos"] = ItemIdLists(0)
        }
    }

    /**
     * Unknown flavors, null entries, values that are not an id source (such as those stored by
     * putAllCopying) and a null idsForKind() result all yield a new empty list.
     */
    fun getFlavorList(flavor: String): List<Any> {
        val itemIdSource = flavorMap[flavor] as? ItemIdSource
        // The empty fallback ArrayList is created on each call, so callers never share it, while a
        // non-null idsForKind() result is returned as it is.
        return if (itemIdSource != null ) itemIdSource.idsForKind() ?: ArrayList() else ArrayList()
    }

    /**
     * Entries are written in the input map's iteration order, and each key replaces any existing
     * entry, including one installed by the constructor; an unsupported value type throws partway
     * through and leaves the earlier keys already written.
     */
    fun putAllCopying(map: Map<out String, Any?>) {
        for ((key, value) in map) {
            putCopying(key, value)
        }
    }

    // Stores the value as is, boxing primitive arrays into object arrays.
    private fun putCopying(key: String, value: Any?) {
        // A null value is stored as a null entry rather than removing the key, so the key stays
        // present in flavorMap.
        if (value == null) {
            flavorMap[key] = null
            return
        }

        // The checks below compare exact runtime classes, so a type not listed, such as a Short, a
        // Char or a List, falls to the exception while an Int is stored.
        val valueType = value.javaClass

        when {
            // Boxed scalars, strings and object arrays of those element types are stored as the
            // same reference the caller passed.
            valueType == Boolean::class.javaObjectType
                    || valueType == Byte::class.javaObjectType || valueType == Int::class.javaObjectType
                    || valueType == Long::class.javaObjectType || valueType == Float::class.javaObjectType
                    || valueType == Double::class.javaObjectType || valueType == String::class.java
                    || valueType == Array<Boolean>::class.java || valueType == Array<Byte>::class.java
                    || valueType == Array<Int>::class.java || valueType == Array<Long>::class.java
                    || valueType == Array<Float>::class.java || valueType == Array<Double>::class.java
                    || valueType == Array<String>::class.java -> {
                flavorMap[key] = value
            }
            // Each primitive array is copied into a new boxed array, for example an IntArray of 1
            // and 2 becomes an Array<Int> holding 1 and 2. Later writes to the caller's array do
            // not reach the map.
            valueType == BooleanArray::class.java -> {
                val original = value as BooleanArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects
            }
            valueType == ByteArray::class.java -> {
                val original = value as ByteArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects

            }
            valueType == IntArray::class.java -> {
                val original = value as IntArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects
            }
            valueType == LongArray::class.java -> {
                val original = value as LongArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects
            }
            valueType == FloatArray::class.java -> {
                val original = value as FloatArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects
            }
            valueType == DoubleArray::class.java -> {
                val original = value as DoubleArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects
            }
            else -> {
                throw IllegalArgumentException("Key $key has invalid type $valueType")
            }
        }
    }
}
