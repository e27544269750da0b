/*
 * Shows a success or error confirmation screen. The host sets onLog, nextStep, colorConfig,
 * onAction and isSuccess before the view exists. onCreateView inflates and stores the binding.
 * onViewCreated then logs, applies the colors, picks the content, loads the icon and wires the
 * button. onDestroyView drops the binding and onLog.
 */
package app.ui

import content.ConfirmationStrings
import content.ErrorStrings
import content.StringResIds
import databinding.ConfirmationBinding
import util.loadImageInto
import util.parseColor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.caf.sdk.commons.CafColorConfiguration
import io.caf.sdk.commons.CafConfirmationNextStepContent
import io.caf.sdk.commons.CafLogLevel

class ConfirmationFragment : Fragment() {
  private var binding: ConfirmationBinding? = null

  var onLog: ((CafLogLevel, Int) -> Unit)? = null
  var nextStep: CafConfirmationNextStepContent? = null
  var colorConfig: CafColorConfiguration? = null
  var onAction: (() -> Unit)? = null
  /**
   * Chooses both the log message and the content. When false, nextStep is ignored entirely.
   */
  var isSuccess = false

  /**
   * Reads onLog when invoked, not when created, so a load failure after onDestroyView logs
   * nothing.
   */
  private val onLoadError: () -> Unit = { onLog?.invoke(CafLogLevel.ERROR, R.string.caf_log_image_error) }

  /**
   * The string set switches with isSuccess, so set isSuccess before the view is created.
   */
  val strings: StringResIds
    get() = if (isSuccess) ConfirmationStrings else ErrorStrings

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    ConfirmationBinding.inflate(inflater, container, false).also { binding = it }.root

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
    // onLog is cleared with the view, so a recreated view logs nothing unless onLog is assigned
    // again.
    onLog = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    onLog?.invoke(
      CafLogLevel.INFO,
      if (isSuccess) R.string.caf_log_confirmation else R.string.caf_log_error
    )

    // binding is set in onCreateView, which always runs before onViewCreated.
    binding!!.run {
      // Set configurations
      colorConfig?.run {
        // The background changes only when backgroundColor is non-null; otherwise the layout's own
        // background stays.
        backgroundColor?.let { root.setBackgroundColor(parseColor(it)) }
        tvTitle.setColorConfiguration(this)
        tvDescription.setColorConfiguration(this)
        btnPrimary.setColorConfiguration(this)
      }

      // Get strings
      val image = if (isSuccess) nextStep?.image ?: R.drawable.core_ic_check_circle.toString() else R.drawable.core_ic_check_circle.toString()
      val title = if (isSuccess) nextStep?.title ?: getString(strings.titleRes) else getString(strings.titleRes)
      val description = if (isSuccess) nextStep?.description ?: getString(strings.descriptionRes) else getString(strings.descriptionRes)
      val buttonText = if (isSuccess) nextStep?.buttonText ?: getString(strings.buttonTextRes) else getString(strings.buttonTextRes)

      // Set values
      if (image.isNotBlank()) loadImageInto(image, ivSuccessIcon, onLoadError)
      tvTitle.text = title
      tvDescription.text = description
      // The button only calls onAction when tapped, so onAction may be assigned or replaced after
      // the view is created.
      btnPrimary.buttonText = buttonText

      // Set listeners
      btnPrimary.setButtonOnClickListener { onAction?.invoke() }
    }
  }
}
