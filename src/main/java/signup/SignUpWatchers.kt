package signup

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.createaccount.CreateAccountActivity
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAccountActivity

/** The image of a password rule: met for kind 0 (register screen) or 11 (create-account), else not met. */
class ImageIdSetter(val kind: Int) : () -> Int {
    override fun invoke() = if (kind == 0 || kind == 11) R.drawable.ic_rule_met else R.drawable.ic_rule_unmet
}

/** Told whether the password meets every rule: kind 0 for the register screen, 12 for create-account. */
class PasswordCheckListener(val host: Any, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        if (kind == 0) {
            val screen = host as RegisterAccountActivity
            screen.passwordValid = valid
            screen.passwordConfirmValid = valid
            screen.updateSubmitButtonState()
        } else {
            (host as CreateAccountActivity).hasDocumentField = valid
            host.updateButtonState()
        }
    }
}

/**
 * The register fields, checked as typed: 0 name, 3 e-mail, 4 passport; the others (1 date, 2 CPF,
 * 5 and 6 the passwords) have their own watchers and only recheck the form.
 */
class ProfileFieldWatcher(val host: RegisterAccountActivity, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        when (kind) {
            0 -> host.nameValid = s.isNotBlank()
            3 -> host.emailValid = Patterns.EMAIL_ADDRESS.matcher(s).matches()
            4 -> host.passportValid = s.isNotBlank()
        }
        host.updateSubmitButtonState()
    }
}
