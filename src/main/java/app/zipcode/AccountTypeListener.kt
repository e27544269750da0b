/*
 * Reacts to the CPF/CNPJ radio choice by resetting validation and swapping which document field is
 * shown on one of two account screens. mode picks the screen: 0 casts context to
 * RegisterAccountActivity and any other value casts it to CreateAccountActivity, so the caller
 * must pair them or the cast throws. Each change first clears the three validation flags and the
 * justification text. It then shows either the CPF or the CNPJ input, empties it and attaches the
 * matching watcher. Only R.id.rb_cpf counts as CPF, and any other checked id takes the CNPJ path.
 */
package app.zipcode

import android.view.View
import android.widget.RadioGroup
import app.input.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.createaccount.CreateAccountActivity
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAccountActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AccountTypeListener(
    val context: MaskInputCallback,
    val mode: Int
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                val isCpf = checkedId == R.id.rb_cpf
                val activity = context as RegisterAccountActivity
                // Every switch invalidates earlier input, so the user must validate again
                // whichever document field becomes visible.
                activity.cpfValidated.set(false)
                activity.cnpjValidated.set(false)
                activity.dobValidated.set(false)
                activity.binding.edJustification.setText("")

                if (isCpf) {
                    activity.apply {
                        isForeign = false
                        binding.etCpf.visibility = View.VISIBLE
                        binding.etForeignId.visibility = View.VISIBLE
                        binding.etCnpj.visibility = View.GONE
                        binding.tilCpf.hint = getString(R.string.cpf)
                        binding.edCpf.text?.clear()
                        // Removing before adding keeps cpfWatcher registered once, even when the
                        // user toggles back and forth many times.
                        binding.edCpf.removeTextChangedListener(cpfWatcher)
                        binding.edCpf.addTextChangedListener(cpfWatcher)
                    }
                } else {
                    activity.apply {
                        isForeign = true
                        // The date of birth check counts as passed for CNPJ, so it cannot block
                        // submission after dobValidated was cleared above.
                        dobValidated.set(true)
                        binding.etCpf.visibility = View.GONE
                        binding.etForeignId.visibility = View.GONE
                        binding.etCnpj.visibility = View.VISIBLE
                        // The hint goes on tilCpf in both branches, so that one layout shows
                        // either the CPF or the CNPJ label.
                        binding.tilCpf.hint = getString(R.string.cnpj)
                        binding.edCnpj.text?.clear()
                        binding.edCnpj.removeTextChangedListener(cnpjWatcher)
                        binding.edCnpj.addTextChangedListener(cnpjWatcher)
                    }
                }
            }
            else -> {
                val isCpf = checkedId == R.id.rb_cpf
                val activity = context as CreateAccountActivity
                activity.cpfValid.set(false)
                activity.cnpjValid.set(false)
                // Same reset as mode 0, using this activity's cpfValid, cnpjValid and dobValid
                // flags.
                activity.dobValid.set(false)
                (activity.binding.content.edJustification as TextInputEditText).setText("")

                if (isCpf) {
                    // On the CPF path for CreateAccountActivity, tilCpf and etCpf are shown and
                    // etCnpj is hidden. tilCnpj receives the CPF hint, and tietCpf is cleared and
                    // gets its watcher again.
                    activity.apply {
                        // isNoMask is false on the rb_cpf branch and true on the other one.
                        isNoMask = false
                        (binding.content.tilCpf as TextInputLayout).visibility = View.VISIBLE
                        (binding.content.etCpf as TextInputLayout).visibility = View.VISIBLE
                        (binding.content.etCnpj as TextInputLayout).visibility = View.GONE
                        (binding.content.tilCnpj as TextInputLayout).hint = getString(R.string.cpf)
                        (binding.content.tietCpf as TextInputEditText).text?.clear()
                        (binding.content.tietCpf as TextInputEditText).removeTextChangedListener(cpfWatcher)
                        (binding.content.tietCpf as TextInputEditText).addTextChangedListener(cpfWatcher)
                    }
                } else {
                    activity.apply {
                        isNoMask = true
                        // dobValid was cleared above and is set back to true only on this
                        // branch.
                        dobValid.set(true)
                        (binding.content.tilCpf as TextInputLayout).visibility = View.GONE
                        (binding.content.etCpf as TextInputLayout).visibility = View.GONE
                        (binding.content.etCnpj as TextInputLayout).visibility = View.VISIBLE
                        (binding.content.tilCnpj as TextInputLayout).hint = getString(R.string.cnpj)
                        (binding.content.tietCnpj as TextInputEditText).text?.clear()
                        (binding.content.tietCnpj as TextInputEditText).removeTextChangedListener(cnpjWatcher)
                        (binding.content.tietCnpj as TextInputEditText).addTextChangedListener(cnpjWatcher)
                    }
                }
            }
        }
    }
}
