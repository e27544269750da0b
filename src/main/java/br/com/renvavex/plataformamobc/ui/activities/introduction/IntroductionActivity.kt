/*
 * Builds a vertical screen with the app name, a phone field and a sign-up button. The button looks
 * up the stored country whose id matches AnimationStateCache.DEFAULT_COUNTRY_ID. It then opens
 * CreateAccountActivity with the typed phone and that country as extras.
 */
package br.com.renvavex.plataformamobc.ui.activities.introduction

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.errors.AnimationStateCache
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.createaccount.CreateAccountActivity
import preferences.AppPreferenceHelper

/** The introduction shown to a user who is not logged in: the phone typed starts the sign-up. */
class IntroductionActivity : AppCompatActivity() {
    lateinit var phone: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TYPE_CLASS_PHONE brings up the phone keypad. The text is not checked, so an empty field
        // is passed on as an empty string.
        phone = EditText(this).apply { setHint(R.string.introduction_phone); inputType = InputType.TYPE_CLASS_PHONE }
        val signUp = Button(this).apply { setText(R.string.introduction_sign_up) }
        signUp.setOnClickListener {
            // The lookup runs on each tap. With no stored countries or no match, country is null
            // and the extra is put as null.
            val country = AppPreferenceHelper(this).countries()?.find { it.id == AnimationStateCache.DEFAULT_COUNTRY_ID }
            startActivity(Intent(this, CreateAccountActivity::class.java)
                .putExtra("phone", phone.text.toString()).putExtra("countryDefault", country))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@IntroductionActivity).apply { setText(R.string.app_name) })
            addView(phone)
            addView(signUp)
        })
    }
}
