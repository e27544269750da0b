package app.ui.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.renvavex.plataformamobc.R
import documentdetector.DocumentSource
import io.caf.sdk.commons.CafLogLevel
import kotlinx.coroutines.flow.MutableSharedFlow

/** The documents chosen for validation and where they come from. */
class DocumentSelectedEvent(val documents: List<*>, val source: DocumentSource)

/** Asks how the chosen documents (argument DOCUMENTS_HOW_VALIDATE) are validated: by photo or by file. */
class DocumentHowValidateFragment : Fragment() {
    var onLog: ((CafLogLevel, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.document_how_validate, container, false).apply {
            findViewById<View>(R.id.buttonCapture).setOnClickListener(ConfirmDialogClickListener(this@DocumentHowValidateFragment, 0))
            findViewById<View>(R.id.buttonUpload).setOnClickListener(ConfirmDialogClickListener(this@DocumentHowValidateFragment, 1))
        }

    fun logEvent(level: CafLogLevel, text: Int) {
        onLog?.invoke(level, text)
    }

    fun openDocumentSource(upload: Boolean) {
        val documents = arguments?.getSerializable("DOCUMENTS_HOW_VALIDATE") as? List<*> ?: emptyList<Any>()
        selections.tryEmit(DocumentSelectedEvent(documents, if (upload) DocumentSource.UPLOAD else DocumentSource.CAPTURE))
    }

    companion object {
        /** The selections made, for the document flow to take up. */
        @JvmField
        val selections = MutableSharedFlow<DocumentSelectedEvent>(replay = 1)
    }
}
