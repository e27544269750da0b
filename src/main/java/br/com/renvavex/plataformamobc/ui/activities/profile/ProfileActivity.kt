package br.com.renvavex.plataformamobc.ui.activities.profile

import android.os.Bundle
import android.widget.TextView
import base.AnswerScreen
import preferences.AppPreferenceHelper

/** The user's profile: name and e-mail as stored. */
class ProfileActivity : AnswerScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = AppPreferenceHelper(this).getUser()
        content(TextView(this).apply { text = user?.displayName().orEmpty() }, TextView(this).apply { text = user?.email.orEmpty() })
    }
}
