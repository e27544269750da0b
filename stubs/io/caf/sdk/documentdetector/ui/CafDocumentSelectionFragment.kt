// Stand-in for the identity-check SDK's document-type choice (io.caf.sdk.documentdetector.ui),
// which no registry serves: a screen listing the document types; a tap on one goes to
// ClickDispatcher's action 0 with the documents offered.
package io.caf.sdk.documentdetector.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.documents.ClickDispatcher
import documentdetector.Document

class CafDocumentSelectionFragment : Fragment() {
    /** The documents offered; each key is one row. */
    var documents = ArrayList<Document>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            documents.map { it.key }.distinct().forEach { key ->
                addView(TextView(context).apply {
                    text = key.toString()
                    setOnClickListener(ClickDispatcher(this@CafDocumentSelectionFragment, key, documents, 0))
                })
            }
        }
}
