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

    @Test
    fun masksAndChecksCpfCnpjAndDates() {
        assertEquals(Triple("111.444.777-35", true, null), type("###.###.###-##", "11144477735"))
        assertEquals(Triple("111.444.777-36", false, "CPF inválido"), type("###.###.###-##", "11144477736"))
        assertEquals(false, type("###.###.###-##", "11111111111").second)
        assertEquals(Triple("11.222.333/0001-81", true, null), type("##.###.###/####-##", "11222333000181"))
        assertEquals(Triple("11.222.333/0001-80", false, "CNPJ inválido"), type("##.###.###/####-##", "11222333000180"))
        assertEquals(Triple("29/02/2020", true, null), type("##/##/####", "29022020"))
        assertEquals(Triple("31/02/2020", false, "Data de nascimento inválida"), type("##/##/####", "31022020"))
        assertEquals(false, type("##/##", "1325").second)
        assertEquals(Triple("(81) 99999-0000", true, null), type("(##) #####-####", "81999990000"))
    }
}
