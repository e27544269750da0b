package app.services

import org.junit.Assert.assertEquals
import org.junit.Test

class FlavorRegistryTest {
    @Test
    fun flavorListComesFromItsIdSource() {
        val registry = FlavorRegistry(0)
        assertEquals(listOf(0, 2, 20, 14, 16, 9, 4, 8, 15), registry.getFlavorList("recife"))
        assertEquals(listOf(0, 2, 20, 14, 4, 18, 8, 15, 21), registry.getFlavorList("zaepelotas"))
        // A value stored over a flavour that is no id source gives an empty list.
        registry.putAllCopying(mapOf("recife" to "x"))
        assertEquals(emptyList<Any>(), registry.getFlavorList("recife"))
    }
}
