/*
 * Checks an EditText against one of several fixed masks on each change, then reshapes its text to
 * that mask. The check is chosen by the exact mask string. Phone-like and long digit masks pass,
 * month/year and full dates are parsed strictly, CPF and CNPJ numbers have both check digits
 * recomputed, and the card mask passes. Each check sets the field error and the shared valid flag,
 * and on success calls onValidationChanged. Validation also runs on the nested call that setText
 * causes, so the last check sees the rebuilt text.
 */
package app.errors

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.util.DigitsUtils
import br.com.renvavex.plataformamobc.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.InputMismatchException
import java.util.concurrent.atomic.AtomicBoolean

class ValidatingMaskWatcher : TextWatcher {
    private val editText: EditText
    private val mask: String
    private val valid: AtomicBoolean
    private val context: Context
    /**
     * True only between setText in the rebuild and the nested onTextChanged call it causes.
     */
    private var updating = false
    private val listener: EditProfileContract
    /**
     * Unmasked text as last written by the rebuild; the rebuild compares against it to tell growth
     * from deletion.
     */
    private var previousText = ""

    constructor(
        editText: EditText,
        mask: String,
        valid: AtomicBoolean,
        context: Context,
        validationCallback: EditProfileContract
    ) {
        this.editText = editText
        this.mask = mask
        this.valid = valid
        this.context = context
        listener = validationCallback
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only text of full mask length, of at least three characters, or under the card mask
        // reaches the per-mask checks; shorter text goes to the else branch, which marks it
        // invalid without showing an error.
        if (s.length == mask.length ||
            s.length >= 3 ||
            mask == "#### #### #### #############"
        ) {

            // Matched on the exact mask string, so a mask not listed here gets no check and leaves
            // the error and valid flag as they were.
            when (mask) {
                "(##) #####-####", "#########################", "#####-###", "#####" -> {
                    editText.error = null
                    valid.set(true)
                    listener.onValidationChanged()
                }
                "##/##" -> {
                    // A month/year entry is checked as the first day of that month. Non-lenient
                    // parsing rejects values such as "13/25", and a partial year such as "12/2"
                    // (which would parse as year 2) is rejected until the mask is full.
                    val dateString = "01/$s"
                    val format: DateFormat = SimpleDateFormat("dd/MM/yy")
                    format.isLenient = false
                    try {
                        // Short text goes into the catch like a bad date, so the error stays until
                        // the mask is full; "12/25" is parsed as "01/12/25".
                        if (s.length != mask.length) throw ParseException(dateString, s.length)
                        val date = format.parse(dateString.toString())
                        println(s)
                        editText.error = null
                        valid.set(true)
                        listener.onValidationChanged()
                    } catch (pe: ParseException) {
                        // Failure clears valid and shows the expiry error; only the success path
                        // calls onValidationChanged.
                        editText.error = context.getString(R.string.invalid_expiry_date)
                        valid.set(false)
                    }
                }
                "##/##/####" -> {
                    val dateString = s
                    val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                    // Parsing is non-lenient, so impossible dates such as 31/02/2020 fail instead
                    // of rolling over. A partial year such as 01/02/19 (year 19) fails too.
                    format.isLenient = false
                    try {
                        if (s.length != mask.length) throw ParseException(dateString.toString(), s.length)
                        val date = format.parse(dateString.toString())
                        println(s)
                        editText.error = null
                        valid.set(true)
                        listener.onValidationChanged()
                    } catch (pe: ParseException) {
                        editText.error = context.getString(R.string.invalid_birth_date)
                        valid.set(false)
                    }
                }
                "###.###.###-##" -> {
                    val str = DigitsUtils.unmask(s.toString())

                    // checks both CPF check digits
                    fun cpf(value : String) : Boolean {
                        // A run of one repeated digit satisfies the check-digit arithmetic, so it
                        // is rejected here; the length test also keeps the indexing below within
                        // eleven characters.
                        if (value == "00000000000" ||
                            value == "11111111111" ||
                            value == "22222222222" ||
                            value == "33333333333" ||
                            value == "44444444444" ||
                            value == "55555555555" ||
                            value == "66666666666" ||
                            value == "77777777777" ||
                            value == "88888888888" ||
                            value == "99999999999" ||
                            (value.length != 11)
                        ) {
                            return(false)
                        }
                        val d1: Char
                        val d2: Char

                        var dv1 = 0
                        var dv2 = 0

                        try {
                            // First check digit: the first nine digits are weighted 10 down to 2,
                            // with toInt() - 48 turning each digit character into its value ('0'
                            // is code 48). For 111444777 the sum is 162.
                            for(i in 0..8) {
                                dv1 += (value[i].toInt() - 48) * (10 - i)
                            }
                            // The remainder replaces dv1: 0 or 1 gives '0', otherwise 11 minus it,
                            // turned back into a character by adding 48. 162 % 11 = 8, so d1 is
                            // '3'.
                            if(((dv1 % 11).also { dv1 = it }) <= 1) {
                                d1 = '0'
                            } else {
                                d1 = (11-dv1 + 48).toChar()
                            }

                            // Second check digit: the first ten digits, including the entered
                            // first check digit, are weighted 11 down to 2. For 1114447773 the sum
                            // is 204, and 204 % 11 = 6, so d2 is '5'.
                            for(i in 0..9) {
                                dv2 += (value[i].toInt() - 48) * (11 - i)
                            }
                            if (((dv2 % 11).also { dv2 = it }) <= 1) {
                                d2 = '0'
                            } else {
                                d2 = (11-dv2 + 48).toChar()
                            }
                            // Both computed digits must equal the last two entered, so 11144477735
                            // passes.
                            if((d1 == value[9]) && (d2 == value[10])) {
                                return true
                            } else {
                                return false
                            }
                        } catch (e: InputMismatchException) {
                            return false
                        }
                    }

                    if (cpf(str)) {
                        println(s)
                        editText.error = null
                        valid.set(true)
                        listener.onValidationChanged()
                    } else {
                        editText.error = context.getString(R.string.invalid_cpf)
                        valid.set(false)
                    }
                }
                "##.###.###/####-##" -> {
                    val str = DigitsUtils.unmask(s.toString())

                    // checks both CNPJ check digits
                    fun cnpj(value : String) : Boolean {
                        // Repeated-digit runs are rejected up front, and any length other than 14
                        // fails before indexing.
                        if (value == "00000000000000" ||
                            value == "11111111111111" ||
                            value == "22222222222222" ||
                            value == "33333333333333" ||
                            value == "44444444444444" ||
                            value == "55555555555555" ||
                            value == "66666666666666" ||
                            value == "77777777777777" ||
                            value == "88888888888888" ||
                            value == "99999999999999" ||
                            (value.length != 14)
                        ) {
                            return(false)
                        }
                        var sum1 = 0
                        var sum2 = 0
                        var weight = 2
                        var dig1: Char
                        var dig2: Char

                        try {
                            // First check digit: the first twelve digits are read from the right
                            // with weights 2 to 9 that wrap back to 2, so positions 11 down to 0
                            // get 2,3,4,5,6,7,8,9,2,3,4,5. For 112223330001 the sum is 102.
                            for(i in 11 downTo 0 ) {
                                sum1 += (value[i].toInt() - 48) * weight
                                weight ++
                                if(weight == 10) {
                                    weight = 2
                                }
                            }

                            val r1 = sum1 % 11

                            // 102 % 11 = 3, giving 11 - 3 = 8; a remainder of 0 or 1 gives '0'.
                            if(r1 == 0 || r1 == 1) {
                                dig1 = '0'
                            } else {
                                dig1 = (11-r1 + 48).toChar()
                            }

                            // The weight restarts so the second pass also begins at 2 on its
                            // rightmost digit.
                            weight = 2

                            // Second check digit: thirteen digits, including the entered first
                            // check digit. For 1122233300018 the sum is 120, and 120 % 11 = 10, so
                            // dig2 is '1'.
                            for(i in 12 downTo 0) {
                                sum2 += (value[i].toInt() - 48) * weight
                                weight ++
                                if(weight == 10) {
                                    weight = 2
                                }
                            }

                            val r2 = sum2%11

                            if(r2 == 0 || r2 == 1) {
                                dig2 = '0'
                            } else {
                                dig2 = (11-r2 + 48).toChar()
                            }

                            // Both must match positions 12 and 13, so 11222333000181 passes.
                            return (dig1 == value[12] && dig2 == value[13])

                        } catch(e: java.util.InputMismatchException) {
                            return(false)
                        }
                    }

                    if (cnpj(str)) {
                        println(s)
                        editText.error = null
                        valid.set(true)
                        listener.onValidationChanged()
                    } else {
                        editText.error = context.getString(R.string.invalid_cnpj)
                        valid.set(false)
                    }
                }
                "#### #### #### #############" -> {
                    // The card mask is accepted with no content check, and the field error is left
                    // unchanged.
                    valid.set(true)
                    listener.onValidationChanged()
                }
            }
        }
        else {
            // Text too short for any check is marked invalid, but the error is cleared so nothing
            // shows while typing.
            valid.set(false)
            editText.error = null
            listener.onValidationChanged()
        }


        // This rebuild matches the one in MaskedTextWatcher: '#' slots take input characters,
        // literals are added only while the unmasked text grows, and running out of input ends the
        // loop.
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
        // Set before setText, since the nested onTextChanged call it triggers must take the early
        // return above instead of rebuilding again.
        updating = true
        editText.setText(output)
        editText.setSelection(output.length)
    }

    override fun afterTextChanged(s: Editable) {}

}
