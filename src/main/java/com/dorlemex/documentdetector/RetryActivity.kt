/*
 * Shows an error screen whose title, description and button label may come from intent extras, and
 * asks for a new capture when the button is pressed. Clicks are debounced through the
 * `TimeProvider` in the companion object, which all instances share. After a short delay, the
 * screen closes and the repeat-capture listener is notified.
 */
package com.dorlemex.documentdetector

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import decoding.StringDecoder
import layouts.MessageBinding
import support.TimeProvider

class RetryActivity : AppCompatActivity() {

    companion object {
        init {
            // The decoded values are not used
            StringDecoder.decode(-2701350762424L)
            StringDecoder.decode(-2757185337272L)
            StringDecoder.decode(-2838789715896L)
        }

        @JvmField
        val timeProvider = TimeProvider()
    }

    /**
     * Nullable so it can be released in `onDestroy`.
     */
    private var binding: MessageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Each extra is optional; if one is missing, that view keeps its layout text.
        val errorTitle = intent.extras?.getString(StringDecoder.decode(-2387818149816L))
        val errorDescription = intent.extras?.getString(StringDecoder.decode(-2443652724664L))
        val buttonRepeat = intent.extras?.getString(StringDecoder.decode(-2525257103288L))

        errorTitle?.let {
            binding!!.title.text = it
        }
        errorDescription?.let {
            binding!!.description.text = it
        }
        buttonRepeat?.let {
            binding!!.buttonContinue.setButtonText(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The current time passes only if `clickDebounceTime` accepts it, and is then handed to
        // `updateTime`; the `also` block runs only when both steps give a non-null result, so fast
        // repeated taps are ignored.
        binding!!.buttonContinue.setButtonOnClickListener {
            timeProvider.timeInMillis().takeIf(timeProvider::clickDebounceTime)?.let(timeProvider::updateTime)?.also {
                // The no-argument `Handler` uses the current thread's looper, which is the main
                // thread here; after 250 ms the screen finishes and the listener is told to repeat
                // the capture.
                val repeatCaptureHandler = Handler()
                val repeatCaptureRunnable = Runnable {
                    finish()
                    RepeatCaptureCallBack.getOnRepeatCaptureListener().onRepeatCapture()
                }
                repeatCaptureHandler.postDelayed(repeatCaptureRunnable, 250)
            }
        }
    }

}
