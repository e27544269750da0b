/*
 * Shows one line of text, the app's name followed by its installed version, passed to
 * AnswerScreen's content.
 */
package br.com.renvavex.plataformamobc.ui.activities.about

import android.os.Bundle
import android.widget.TextView
import base.AnswerScreen
import br.com.renvavex.plataformamobc.R

/** About the app: its name and version. */
class AboutAppActivity : AnswerScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // versionName may be null, and orEmpty then leaves the name followed by a lone space
        // rather than the word null.
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        content(TextView(this).apply { text = "${getString(R.string.app_name)} $version" })
    }
}
