package app.services

/**
 * When variant is 1 the map starts empty, so getFlavorList returns an empty list for every flavor
 * until entries are added.
 */
class FlavorRegistry(variant: Int) {
    val flavorMap = HashMap<String, Any?>()

    init {
        if (variant != 1) {
            flavorMap["driver"] = FlavorIdSource(14)
            flavorMap["sjcWalletMob"] = FlavorIdSource(27)
            flavorMap["marica"] = FlavorIdSource(18)
            flavorMap["recife"] = FlavorIdSource(24)
            flavorMap["riobranco"] = FlavorIdSource(25)
            flavorMap["saojosedoscampos"] = FlavorIdSource(26)
            flavorMap["santos"] = FlavorIdSource(28)
            flavorMap["pelotas"] = FlavorIdSource(4)
            flavorMap["mobfacil"] = FlavorIdSource(19)
            flavorMap["bicicletar"] = FlavorIdSource(2)
            flavorMap["pesqueira"] = FlavorIdSource(21)
            flavorMap["saopaulo"] = FlavorIdSource(29)
            flavorMap["fortaleza"] = FlavorIdSource(16)
            flavorMap["curitiba"] = FlavorIdSource(13)
            flavorMap["braganca"] = FlavorIdSource(10)
            flavorMap["bikesanja"] = FlavorIdSource(6)
            // The map mixes two source types. For example, zaepelotas uses
            // SecondaryFlavorIdSource(2) while pelotas uses FlavorIdSource(4).
            flavorMap["zaepelotas"] = SecondaryFlavorIdSource(2)
            flavorMap["crato"] = FlavorIdSource(12)
            flavorMap["caruaru"] = FlavorIdSource(11)
            flavorMap["petrolina"] = FlavorIdSource(22)
            flavorMap["bikevitoria"] = FlavorIdSource(8)
            flavorMap["zaeserra"] = SecondaryFlavorIdSource(3)
            flavorMap["zaearacaju"] = SecondaryFlavorIdSource(0)
            flavorMap["zaefozdoiguacu"] = SecondaryFlavorIdSource(1)
            flavorMap["bikebh"] = FlavorIdSource(3)
            flavorMap["integraufrj"] = FlavorIdSource(17)
            flavorMap["bikesjc"] = FlavorIdSource(5)
            flavorMap["bikes"] = FlavorIdSource(9)
            flavorMap["bikesantos"] = FlavorIdSource(7)
            flavorMap["ufjf"] = FlavorIdSource(15)
            flavorMap["zaepiracicaba"] = FlavorIdSource(23)
            flavorMap["zaebarueri"] = FlavorIdSource(1)
            flavorMap["zaepalmares"] = FlavorIdSource(20)
            flavorMap["zaebarretos"] = FlavorIdSource(0)
        }
    }

    /**
     * Unknown flavors, null entries and a null ids() result all yield a new empty list.
     */
    fun getFlavorList(flavor: String): List<Any> {
        val itemIdSource = flavorMap[flavor] as ItemIdSource?
        return if (itemIdSource != null ) itemIdSource.ids() ?: ArrayList() else ArrayList()
    }

    /**
     * Each entry replaces any existing value for its key, including the built-in flavors. An
     * invalid entry throws after earlier entries are already stored.
     */
    fun putAllCopying(map: Map<out String, Any?>) {
        for ((key, value) in map) {
            putCopying(key, value)
        }
    }

    // Stores the value as is, boxing primitive arrays into object arrays.
    private fun putCopying(key: String, value: Any?) {
        // A null value still occupies the key, and getFlavorList treats it like a missing flavor.
        if (value == null) {
            flavorMap[key] = null
            return
        }

        val valueType = value.javaClass

        // Classes are matched exactly, so Short, Char, collections and Array<Any> holding strings
        // all fall through to the exception.
        when {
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
            valueType == BooleanArray::class.java -> {
                val original = value as BooleanArray?
                val objects = original?.toTypedArray()
                flavorMap[key] = objects
            }
            // For example, a ByteArray of 1, 2 is stored as a new Array<Byte> of 1, 2, so later
            // writes to the original do not reach the map.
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
                // Throwing here leaves the key's previous value unchanged.
                throw IllegalArgumentException("Key $key has invalid type $valueType")
            }
        }
    }
}
