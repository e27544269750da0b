/*
 * Shows a message screen with a title, an optional description and a primary button that pops the
 * back stack. The host sets colorConfig, descriptionRes and onLog before the view is created;
 * onViewCreated then logs once, applies colors, fills the description and wires the button.
 */
package app.ui

import binding.MessageBinding
import util.parseColor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.caf.sdk.commons.CafColorConfiguration
import io.caf.sdk.commons.CafLogLevel

class MessageFragment : Fragment() {
  private var binding: MessageBinding? = null

  /**
   * Receives a log level and a string resource id.
   */
  var onLog: ((CafLogLevel, Int) -> Unit)? = null
  var colorConfig: CafColorConfiguration? = null
  var descriptionRes: Int? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    MessageBinding.inflate(inflater, container, false).also { binding = it }.root

  override fun onDestroyView() {
    super.onDestroyView()
    // Because onLog is cleared, a re-created view logs nothing unless the host sets it again.
    binding = null
    onLog = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    onLog?.invoke(CafLogLevel.INFO, R.string.caf_log_message)

    // The non-null assertion holds because onCreateView assigns binding before this runs.
    binding!!.run {
      // Set configurations
      colorConfig.run {
        this?.backgroundColor?.let { root.setBackgroundColor(parseColor(it)) }
        tvTitle.setColorConfiguration(this)
        tvDescription.setColorConfiguration(this)
        btnPrimary.setColorConfiguration(this)
      }

      // Set values
      descriptionRes?.let { tvDescription.text = getString(it) }

      // Set listeners
      btnPrimary.setButtonOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
    }
  }
}
