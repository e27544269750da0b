/*
 * Reads the saved PIX charge from preferences once, in onCreate, and shows it as text.
 */
package br.com.renvavex.plataformamobc.ui.activities.pix

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import preferences.AppPreferenceHelper

/** Shows the stored PIX charge: its copy-and-paste code and value. */
class PixActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pix = AppPreferenceHelper(this).getPixResponse()?.data
        // Missing values become empty text, leaving just a line break.
        setContentView(TextView(this).apply { text = "${pix?.copyPaste.orEmpty()}\n${pix?.value.orEmpty()}" })
    }
}
