/*
 * Shows a plain text view. A tap on it publishes the chosen documents, with an upload or capture
 * source, on the shared flow of DocumentHowValidateFragment, so both screens feed the same
 * collector.
 */
package app.ui.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import documentdetector.DocumentSource
import documentdetector.UploadInstructionContent

/**
 * Explains how to send (CONTENT UploadInstructionContent) or photograph the chosen documents
 * (DOCUMENTS_INSTRUCTION); a tap goes on with them.
 */
class DocumentInstructionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // The source is upload only when CONTENT equals UploadInstructionContent; a missing or
            // different value means capture.
            val upload = arguments?.getSerializable("CONTENT") == UploadInstructionContent
            // A missing argument, or one that is not a list, becomes an empty list.
            val documents = arguments?.getSerializable("DOCUMENTS_INSTRUCTION") as? List<*> ?: emptyList<Any>()
            setOnClickListener {
                DocumentHowValidateFragment.selections.tryEmit(
                    DocumentSelectedEvent(documents, if (upload) DocumentSource.UPLOAD else DocumentSource.CAPTURE)
                )
            }
        }
}
