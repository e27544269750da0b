package app.errors

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class MaskValidationTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Types the digits into a field under the mask: the masked text, its validity and its error. */
    private fun type(mask: String, digits: String): Triple<String, Boolean, String?> {
        val field = EditText(app)
        val valid = AtomicBoolean(false)
        field.addTextChangedListener(ValidatingMaskWatcher(field, mask, valid, app, object : EditProfileContract {
            override fun onValidationChanged() {}
        }))
        field.setText(digits)
        return Triple(field.text.toString(), valid.get(), field.error?.toString())
    }

    /** The CPF, the birth date and the phone are checked on the sign-up and profile screens; these are the rules' other branches. */
    @Test
    fun masksAndChecksCpfCnpjAndDates() {
        assertEquals(false, type("###.###.###-##", "11111111111").second)
        assertEquals(Triple("11.222.333/0001-81", true, null), type("##.###.###/####-##", "11222333000181"))
        assertEquals(Triple("11.222.333/0001-80", false, "CNPJ inválido"), type("##.###.###/####-##", "11222333000180"))
        assertEquals(Triple("29/02/2020", true, null), type("##/##/####", "29022020"))
        assertEquals(false, type("##/##", "1325").second)
    }
}
