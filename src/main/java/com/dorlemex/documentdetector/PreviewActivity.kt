/*
 * Shows a captured image loaded from a file path in the intent, with a title, a description and
 * confirm and repeat buttons, and passes the user's choice to the listeners held by the
 * companion's shared `ValidationCallback`. The theme id, colour configuration and preview settings
 * are read lazily from the intent extras, and the theme has to be applied before `super.onCreate`.
 * The bitmap is decoded in `onResume` and recycled in `onDestroy`, and an analytics event is sent
 * on every `onStart`.
 */
package com.dorlemex.documentdetector

import analytics.Analytics
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorlemex.documentdetector.input.PreviewSettings
import databinding.ConfirmationBinding
import decoding.StringDecoder
import events.Analytic
import io.caf.sdk.commons.CafColorConfiguration
import kotlinx.coroutines.launch
import styling.applyBackgroundColor
import styling.applyTextStyle
import styling.styleButton
import styling.styleButtonOutline
import support.ValidationCallback

class PreviewActivity : AppCompatActivity() {

    companion object {
        init {
            // The decoded values are not used
            StringDecoder.decode(-1357025998776L)
            StringDecoder.decode(-1430040442808L)
        }

        @JvmField
        val validationCallback = ValidationCallback()
    }

    /**
     * Each extra is read from the intent the first time it is accessed; `NONE` gives no locking,
     * so these must only be touched from the main thread.
     */
    private val imagePath by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(StringDecoder.decode(1439))
    }

    private val settingsLazy by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra(StringDecoder.decode(1494)).castOrNull<PreviewSettings>()
    }

    private val themeLazy by lazy(LazyThreadSafetyMode.NONE) {
        intent.getIntExtra(StringDecoder.decode(1572), -1)
    }

    /**
     * Looks up a nested entry in the outer settings' map; the result is null when the outer
     * settings extra is missing or the key has no entry.
     */
    private val previewSettings by lazy(LazyThreadSafetyMode.NONE) {
        settingsLazy?.getPreviewSettingsHashMap()?.get(StringDecoder.decode(1595)).castOrNull<PreviewSettings>()
    }

    private val colorConfiguration by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<CafColorConfiguration>(StringDecoder.decode(1692))
    }

    private lateinit var binding: ConfirmationBinding

    private var bitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before `super.onCreate` so that views inflated afterwards use this theme; if the
        // extra is missing, the default of -1 is passed as it is.
        setTheme(themeLazy)

        super.onCreate(savedInstanceState)

        binding = ConfirmationBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Touches are dropped while another window covers these buttons, so a tap can't reach them
        // through an overlay.
        binding.buttonConfirm.filterTouchesWhenObscured = true
        binding.buttonRepeat.filterTouchesWhenObscured = true

        // Styling is applied only when a colour configuration was passed; otherwise the layout's
        // own colours stay.
        colorConfiguration?.let {
            binding.root.applyBackgroundColor(it)
            binding.buttonConfirm.styleButton(it)
            binding.buttonRepeat.styleButtonOutline(it)
            binding.title.applyTextStyle(it)
            binding.description.applyTextStyle(it)
            binding.buttonRepeat.applyTextStyle(it)
        }

        previewSettings?.let {
            binding.title.text = it.getTitle(this)
            binding.description.text = it.getDescription(this)
            binding.buttonConfirm.text = it.getConfirmButtonText(this)
            binding.buttonRepeat.text = it.getRepeatButtonText(this)
        }

        // Each button tells its listener first and then closes the screen; if no listener is set,
        // the button only closes it.
        binding.buttonRepeat.setOnClickListener {
            validationCallback.repeatCaptureListener?.onRepeatCapture()
            finish()
        }

        binding.buttonConfirm.setOnClickListener {
            validationCallback.nextStepListener?.onNextStep()
            finish()
        }
    }

    override fun onDestroy() {
        // The bitmap is recycled only if it hasn't been already, and the image view is cleared so
        // that it doesn't keep drawing the recycled bitmap.
        bitmap?.let { bitmap ->
            if (bitmap.isRecycled.not()) bitmap.recycle()
        }
        binding.imageviewPreview.setImageDrawable(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // `lifecycleScope` runs this on the main dispatcher, so decoding happens on the UI thread;
        // if `decodeFile` can't read the file it returns null, and the image view is cleared.
        imagePath?.let { path ->
            lifecycleScope.launch {
                bitmap = BitmapFactory.decodeFile(path)
                binding.imageviewPreview.setImageBitmap(bitmap)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the event is also sent each time the screen comes back from the
        // background.
        Analytics.notify(Analytic.PREVIEW_SCREEN_OPENED)
    }

}
