package enums

object EnumOrdinals {
    /** The ordinal of an enum value stored as an int (ordinal + 1; 0 is null). */
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1
}
