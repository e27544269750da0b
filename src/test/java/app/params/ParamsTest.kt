package app.params

import app.session.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Test

class ParamsTest {
    @Test
    fun everyKeyIsWrittenIntoValuesAndReadBackThroughItsProperty() {
        val params = FilterDaysParams("imei-1", "token-1", "global-1")
        assertEquals(
            mapOf("imei" to "imei-1", "userToken" to "token-1", "globalId" to "global-1", "filterDays" to "", "filter" to ""),
            params.values
        )
        params.values["filter"] = "30"
        assertEquals("30", params.filter)

        val store = SessionStore("token-2", "global-2")
        store.userToken = "token-3"
        assertEquals(mapOf("userToken" to "token-3", "globalId" to "global-2"), store.values)
    }
}
