/*
 * Reshapes an EditText's text to a mask on each change: each '#' takes the next unmasked input
 * character, and other mask characters are literals. onTextChanged may first clear the error, set
 * the shared valid flag and notify the callback, and then rebuilds the text. The updating and
 * previousText fields carry state into the nested call that setText causes.
 */
package app.errors

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.util.DigitsUtils
import java.util.concurrent.atomic.AtomicBoolean

class MaskedTextWatcher : TextWatcher {
    private val editText: EditText
    private val mask: String
    private val valid: AtomicBoolean
    private val callback: EditProfileContract
    private var updating = false
    private var previousText = ""

    constructor(
        mask: String,
        editText: EditText,
        valid: AtomicBoolean,
        callback: EditProfileContract
    ) {
        this.mask = mask
        this.editText = editText
        this.valid = valid
        this.callback = callback
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.length == mask.length || s.length >= 3 || mask == "#### #### #### #############") {
            editText.error = null
            valid.set(true)
            callback.onValidationChanged()
        }
        val str = DigitsUtils.unmask(s.toString())
        if (updating) {
            previousText = str
            updating = false
            return
        }
        var output = ""
        var index = 0
        val chars = mask.toCharArray()
        for (ch in chars) {
            // Literals are added only when the unmasked text grew since the last rebuild;
            // otherwise the slot takes an input character. Mask "(##) #####-####", previous "11"
            // and input "119" give "(11) 9".
            if (ch != '#' && str.length > previousText.length) {
                output += ch
                continue
            }
            try {
                output += str[index]
            } catch (e: Exception) {
                break
            }
            index++
        }
        // Set before setText, so the nested onTextChanged call only records previousText and
        // returns instead of rebuilding again.
        updating = true
        editText.setText(output)
        editText.setSelection(output.length)
    }

    override fun afterTextChanged(s: Editable) {}

}
