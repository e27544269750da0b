package br.com.renvavex.plataformamobc.data.models

/** The user's identity check: whether it is asked for, its state, the SDK credentials and the screens' texts. */
class SelfieCaf(
    var enabled: Boolean? = null,
    var status: String? = null,
    var mobileToken: String? = null,
    var personId: String? = null,
    var layoutCaf: LayoutCaf? = null
)

/** The intro screen's texts and the document capture's settings. */
class LayoutCaf(var layout: Layout? = null, var layoutSc: LayoutSc? = null)

/** The document types the capture asks for, as codes (CNH, RG, ...). */
class LayoutSc(var documentTypes: List<String>? = null)
