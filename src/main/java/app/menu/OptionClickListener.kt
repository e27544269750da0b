package app.menu

import android.content.Intent
import android.view.View
import br.com.renvavex.plataformamobc.ui.activities.about.AboutAppActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity

/** The menu's header and footer: the picture (0) and the name row (1) open the profile, the footer (2) the about screen. */
class OptionClickListener(val fragment: MenuFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val screen = if (kind == 2) AboutAppActivity::class.java else ProfileActivity::class.java
        fragment.startActivity(Intent(fragment.requireContext(), screen))
    }
}
