package app.profile

import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity

/** The edit screen's stored state under the name the submit handler calls. */
fun ProfileEditActivity.getAppPreferenceHelper() = appPreferenceHelper
