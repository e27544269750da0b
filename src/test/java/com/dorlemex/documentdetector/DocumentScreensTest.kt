/*
 * Runs the picture preview and retry screens under Robolectric. Their intents are built with extra
 * keys returned by StringDecoder.decode, and each test checks the texts shown and the listener its
 * button calls. Both listeners are set on PreviewActivity.validationCallback before launch.
 * RetryActivity reports there too, so each test replaces only the listener it needs.
 */
package com.dorlemex.documentdetector

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import br.com.renvavex.plataformamobc.R
import com.dorlemex.documentdetector.input.PreviewSettings
import decoding.StringDecoder
import io.caf.sdk.commons.CafColorConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import start.Screens

@RunWith(RobolectricTestRunner::class)
class DocumentScreensTest {
    private fun intent(screen: Class<*>) = Intent(RuntimeEnvironment.getApplication(), screen)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun previewShowsThePictureTheStepsTextsAndConfirmGoesOnTest() {
        val picture = java.io.File.createTempFile("capture", ".png")
        // A 40 by 30 PNG is written to a temp file, and its path goes into the intent for the
        // preview to load.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The four strings are expected back on screen in this same order.
        val step = PreviewSettings("Confira a CNH", "A foto está nítida?", "Usar foto", "Repetir")
        val intent = intent(PreviewActivity::class.java)
            .putExtra(StringDecoder.decode(1439), picture.path)
            .putExtra(StringDecoder.decode(1494), PreviewSettings(settings = hashMapOf(StringDecoder.decode(1595) to step)))
            .putExtra(StringDecoder.decode(1572), R.style.AppTheme)
            .putExtra(StringDecoder.decode(1692), CafColorConfiguration("#1565C0", "#424242", "#FFFFFF", "#000000", "#D1D1D1"))
        var next = false
        // Set before launch. Confirm must call this listener and also finish the screen.
        PreviewActivity.validationCallback.nextStepListener = support.NextStepListener { next = true }
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()

        assertEquals(listOf("Confira a CNH", "A foto está nítida?", "Usar foto", "Repetir"),
            Screens.texts(activity.findViewById(android.R.id.content)))
        // The picture appears after setup, so the test waits for a BitmapDrawable before checking
        // its width.
        Screens.waitFor { activity.findViewById<ImageView>(R.id.imageviewPreview).drawable is BitmapDrawable }
        assertEquals(40, (activity.findViewById<ImageView>(R.id.imageviewPreview).drawable as BitmapDrawable).bitmap.width)
        activity.findViewById<android.view.View>(R.id.buttonConfirm).performClick()
        assertTrue(next && activity.isFinishing)
    }

    @Test
    fun retryShowsItsTextsAndRepeatsTheCaptureTest() {
        val intent = intent(RetryActivity::class.java)
            .putExtra(StringDecoder.decode(-2387818149816L), "Documento ilegível")
            .putExtra(StringDecoder.decode(-2525257103288L), "Tirar de novo")
        var repeated = false
        PreviewActivity.validationCallback.repeatCaptureListener = support.RepeatCaptureListener { repeated = true }
        val activity = Robolectric.buildActivity(RetryActivity::class.java, intent).setup().get()

        // The middle text is not in the intent, so the screen supplies it itself.
        assertEquals(listOf("Documento ilegível", "Tente de novo num lugar iluminado.", "Tirar de novo"),
            Screens.texts(activity.findViewById(android.R.id.content)))
        activity.findViewById<android.view.View>(R.id.buttonContinue).performClick()
        // waitFor runs any posted main-looper work before repeated is read.
        Screens.waitFor { repeated }
        assertTrue(activity.isFinishing)
    }
}
