package unnamed

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.CreateAccountBinding
import app.ui.binding.RegisterAccountBinding
import signup.ImageIdSetter
import signup.PasswordCheckListener
import kotlin.jvm.functions.Function2

/**
 * Watches both password fields: shows each of the seven rules as met or not (at least 8
 * characters, an upper case letter, a lower case letter, a digit, a special character, no spaces,
 * both fields equal) and tells the result whether all are met.
 */
class FieldWatcher(
    val binding: Any,
    val met: ImageIdSetter,
    val unmet: ImageIdSetter,
    s0: Function2<Any?, Any?, Any?>, s1: Function2<Any?, Any?, Any?>, s2: Function2<Any?, Any?, Any?>, s3: Function2<Any?, Any?, Any?>,
    s4: Function2<Any?, Any?, Any?>, s5: Function2<Any?, Any?, Any?>, s6: Function2<Any?, Any?, Any?>,
    val result: PasswordCheckListener
) : TextWatcher {
    private val setters = listOf(s0, s1, s2, s3, s4, s5, s6)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val (password, confirmation) = when (binding) {
            is CreateAccountBinding -> binding.layoutForm.run { tiePassword.text.toString() to tiePasswordConfirmation.text.toString() }
            else -> (binding as RegisterAccountBinding).run { tieSenha.text.toString() to tieSenhaConfirme.text.toString() }
        }
        val rules = listOf(
            password.length >= 8,
            password.any { it.isUpperCase() },
            password.any { it.isLowerCase() },
            password.any { it.isDigit() },
            password.any { !it.isLetterOrDigit() && !it.isWhitespace() },
            password.isNotEmpty() && password.none { it.isWhitespace() },
            password.isNotEmpty() && password == confirmation
        )
        rules.forEachIndexed { i, ok -> setters[i].invoke(binding, if (ok) met() else unmet()) }
        result(rules.all { it })
    }
}
