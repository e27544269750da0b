/*
 * Calls TaskLambda with different first arguments and checks each result. These are enum value
 * names in declaration order and a map from alternative property names to property indices that
 * rejects a repeated name. The others are a text hashed into an integer range and a DataStore file
 * path under the app's files directory.
 */
package app.tasks

import datastore.StoreName
import descriptors.ElementDescriptor
import errors.NamingException
import naming.NamingConfig
import naming.PropertyNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TaskLambdaTest {
    enum class Fare { FULL, HALF }

    /** Properties named by the keys, read also under the names in the values. */
    private fun descriptor(vararg properties: Pair<String, Array<String>>) = object : ElementDescriptor {
        override fun elementCount() = properties.size
        override fun elementAnnotations(index: Int) = listOf(PropertyNames(*properties[index].second))
        override fun elementName(index: Int) = properties[index].first
        override fun toString() = "Ride"
    }

    @Test
    fun theEnumDescriptorNamesEachValueInOrderTest() {
        val descriptor = TaskLambda(0, EnumTypeInfo(Fare.values()), "Fare").invoke() as EnumNamesDescriptor
        assertEquals(listOf("FULL", "HALF"), descriptor.names)
    }

    @Test
    fun alternativeNamesMapToTheirPropertyAndMayNotRepeatTest() {
        val names = TaskLambda(1, descriptor("fare" to arrayOf("price", "valor"), "line" to arrayOf("route")), NamingConfig()).invoke()
        // Only the alternative names become keys; fare and line themselves do not.
        assertEquals(mapOf("price" to 0, "valor" to 0, "route" to 1), names)
        val repeated = descriptor("fare" to arrayOf("price"), "total" to arrayOf("price"))
        val error = assertThrows(NamingException::class.java) { TaskLambda(1, repeated, NamingConfig()).invoke() }
        // The message names the repeated name, the later property, the earlier one and the
        // descriptor's toString.
        assertEquals("The suggested name 'price' for property total is already one of the names for property fare in Ride", error.message)
    }

    @Test
    fun textHashesIntoTheRangeTest() {
        assertEquals(13, TaskLambda(4, 10..14, "rua 1").invoke())
    }

    @Test
    fun theDataStoreFileIsUnderFilesDirTest() {
        val app = RuntimeEnvironment.getApplication()
        // The file sits at datastore/settings.preferences_pb under filesDir, the name followed by
        // .preferences_pb.
        assertEquals(File(app.filesDir, "datastore/settings.preferences_pb"), TaskLambda(23, app, StoreName("settings")).invoke())
    }
}
