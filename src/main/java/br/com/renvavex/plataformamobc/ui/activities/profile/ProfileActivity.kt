/*
 * Adds a ProfileFragment to R.id.container on first creation only.
 */
package br.com.renvavex.plataformamobc.ui.activities.profile

import android.os.Bundle
import app.profile.ProfileFragment
import base.AnswerScreen
import br.com.renvavex.plataformamobc.R

/** The user's profile: the profile tab in this screen's container. */
class ProfileActivity : AnswerScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content()
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.container, ProfileFragment()).commit()
    }
}
