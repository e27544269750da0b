package com.jallelor.sdk.core.dispatch

import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    @Test
    fun elderlyErrorShowsTheDialogAndRenamesTheButton() {
        val activity = Robolectric.buildActivity(ElderlyActivity::class.java).setup().windowFocusChanged(true).get()
        activity.showError(ErrorMessage(true, true, Message("Erro", "CPF inválido")))

        val dialog = activity.errorDialog!!.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals("CPF inválido", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(activity.getString(R.string.preencha_no_app), (activity.binding.listener as MaterialButton).text)
    }
}
