/*
 * Binds the sign-up screens' views: the create-account screen with its form, the register screen,
 * a holder of seven images and the document photo bottom sheet. The bindings built from a root
 * look up each view once, at construction. The create-account form and the register binding also
 * expose their document fields under second names through getters, so both names read the same
 * view. The create-account header and its form search the same root, so each lookup gets the first
 * view with that id anywhere on the screen.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The create-account screen: its header views and the form (layoutForm, also read as content). */
class CreateAccountBinding(val root: View) {
    val tvTerms: TextView = root.findViewById(R.id.tvTerms)
    val btBack: ImageButton = root.findViewById(R.id.btBack)
    val ivBackground: ImageView = root.findViewById(R.id.ivBackground)
    /**
     * The form is bound from the screen's own root, not from a child view, so its lookups search
     * the whole screen.
     */
    val layoutForm = CreateAccountFormBinding(root)
    /**
     * A getter over layoutForm, so both names give the same form object.
     */
    val content: CreateAccountFormBinding
        get() = layoutForm

    companion object {
        /**
         * Static, so Java callers can use it directly.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = CreateAccountBinding(inflater.inflate(R.layout.activity_create_account, null))
    }
}

/** The create-account form; the document type listener reads some views under a second name. */
class CreateAccountFormBinding(root: View) {
    /**
     * Each field is looked up once, here. A missing id makes construction throw, since every
     * declared type is non-null.
     */
    val tieName: TextInputEditText = root.findViewById(R.id.tieName)
    val tieEmail: TextInputEditText = root.findViewById(R.id.tieEmail)
    val tieTelefone: TextInputEditText = root.findViewById(R.id.tieTelefone)
    val tieCpf: TextInputEditText = root.findViewById(R.id.tieCpf)
    val tieCnpj: TextInputEditText = root.findViewById(R.id.tieCnpj)
    val tiePassaport: TextInputEditText = root.findViewById(R.id.tiePassaport)
    val tieDob: TextInputEditText = root.findViewById(R.id.tieDob)
    val tieRua: TextInputEditText = root.findViewById(R.id.tieRua)
    val tieNeighborhood: TextInputEditText = root.findViewById(R.id.tieNeighborhood)
    val tieCity: TextInputEditText = root.findViewById(R.id.tieCity)
    val tiePassword: TextInputEditText = root.findViewById(R.id.tiePassword)
    val tiePasswordConfirmation: TextInputEditText = root.findViewById(R.id.tiePasswordConfirmation)
    val edJustification: TextInputEditText = root.findViewById(R.id.edJustification)
    val tilCpf: TextInputLayout = root.findViewById(R.id.tilCpf)
    val tilCnpj: TextInputLayout = root.findViewById(R.id.tilCnpj)
    val tilPassaport: TextInputLayout = root.findViewById(R.id.tilPassaport)
    val tilEnterprise: TextInputLayout = root.findViewById(R.id.tilEnterprise)
    /**
     * These four groups are held as LinearLayout, so a layout that gives one of them another view
     * type fails the cast at construction.
     */
    val clGender: LinearLayout = root.findViewById(R.id.clGender)
    val clPhotoHelp: LinearLayout = root.findViewById(R.id.clPhotoHelp)
    val clEnterprise: LinearLayout = root.findViewById(R.id.clEnterprise)
    val clDocumentPhoto: LinearLayout = root.findViewById(R.id.clDocumentPhoto)
    val spGender: Spinner = root.findViewById(R.id.spGender)
    val spEnterprise: Spinner = root.findViewById(R.id.spEnterprise)
    val rgDocumentType: RadioGroup = root.findViewById(R.id.rgDocumentType)
    val tvPersonalData: TextView = root.findViewById(R.id.tvPersonalData)
    val tvPhotoHelp: TextView = root.findViewById(R.id.tvPhotoHelp)
    val tvDocumentPhoto: TextView = root.findViewById(R.id.tvDocumentPhoto)
    val ivFlag: ImageView = root.findViewById(R.id.ivFlag)
    /**
     * Seven indexed images, matching in count the seven of RegisterAccountBinding and
     * ImageGridBinding.
     */
    val photo0: ImageView = root.findViewById(R.id.photo0)
    val photo1: ImageView = root.findViewById(R.id.photo1)
    val photo2: ImageView = root.findViewById(R.id.photo2)
    val photo3: ImageView = root.findViewById(R.id.photo3)
    val photo4: ImageView = root.findViewById(R.id.photo4)
    val photo5: ImageView = root.findViewById(R.id.photo5)
    val photo6: ImageView = root.findViewById(R.id.photo6)
    val cbTerms: CheckBox = root.findViewById(R.id.cbTerms)
    val cbPersonalData: CheckBox = root.findViewById(R.id.cbPersonalData)
    val cbPersonalDataSeparate: CheckBox = root.findViewById(R.id.cbPersonalDataSeparate)
    val btCreateAccount: MaterialButton = root.findViewById(R.id.btCreateAccount)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    /**
     * Second names over the same fields: tietCpf and tietCnpj give the edit texts, and etCpf and
     * etCnpj give their layouts. Each is read from the stored field when it is called.
     */
    val tietCpf get() = tieCpf
    val tietCnpj get() = tieCnpj
    val etCpf get() = tilCpf
    val etCnpj get() = tilCnpj
}

/** The register screen. */
class RegisterAccountBinding(val root: View) {
    /**
     * Built like the create-account form from one root, but with its own set of ids, including the
     * password pair, tieRg and the two document blocks.
     */
    val tieName: TextInputEditText = root.findViewById(R.id.tieName)
    val tieEmail: TextInputEditText = root.findViewById(R.id.tieEmail)
    val tieDob: TextInputEditText = root.findViewById(R.id.tieDob)
    val tieCpf: TextInputEditText = root.findViewById(R.id.tieCpf)
    val tieCnpj: TextInputEditText = root.findViewById(R.id.tieCnpj)
    val tieRg: TextInputEditText = root.findViewById(R.id.tieRg)
    val tiePassaport: TextInputEditText = root.findViewById(R.id.tiePassaport)
    val tieSenha: TextInputEditText = root.findViewById(R.id.tieSenha)
    val tieSenhaConfirme: TextInputEditText = root.findViewById(R.id.tieSenhaConfirme)
    val edJustification: TextInputEditText = root.findViewById(R.id.edJustification)
    val rgDocumentType: RadioGroup = root.findViewById(R.id.rgDocumentType)
    /**
     * Looked up like the rest; which block shows is left to the code that uses this binding.
     */
    val layoutBrazilDoc: View = root.findViewById(R.id.layoutBrazilDoc)
    val layoutForeignDoc: View = root.findViewById(R.id.layoutForeignDoc)
    /**
     * The banner and its message are separate views, so the text can be set while the banner's
     * visibility is changed on its own.
     */
    val layoutErrorBanner: View = root.findViewById(R.id.layoutErrorBanner)
    val tvErrorMessage: TextView = root.findViewById(R.id.tvErrorMessage)
    val tvLoginLink: TextView = root.findViewById(R.id.tvLoginLink)
    val cbNewsletter: CheckBox = root.findViewById(R.id.cbNewsletter)
    val btSelectCountry: Button = root.findViewById(R.id.btSelectCountry)
    val btnAttachPhoto: Button = root.findViewById(R.id.btnAttachPhoto)
    val btCreateAccount: MaterialButton = root.findViewById(R.id.btCreateAccount)
    val btBack: ImageButton = root.findViewById(R.id.btBack)
    val ivBackground: ImageView = root.findViewById(R.id.ivBackground)
    val image0: ImageView = root.findViewById(R.id.image0)
    val image1: ImageView = root.findViewById(R.id.image1)
    val image2: ImageView = root.findViewById(R.id.image2)
    val image3: ImageView = root.findViewById(R.id.image3)
    val image4: ImageView = root.findViewById(R.id.image4)
    val image5: ImageView = root.findViewById(R.id.image5)
    val image6: ImageView = root.findViewById(R.id.image6)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val tilCpf: TextInputLayout = root.findViewById(R.id.tilCpf)
    val tilCnpj: TextInputLayout = root.findViewById(R.id.tilCnpj)
    val tilRg: TextInputLayout = root.findViewById(R.id.tilRg)
    // The document type listener's names for the same views.
    val edCpf get() = tieCpf
    val edCnpj get() = tieCnpj
    val etCpf get() = tilCpf
    val etCnpj get() = tilCnpj
    /**
     * The same layout is reachable as both tilRg and etForeignId.
     */
    val etForeignId get() = tilRg

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = RegisterAccountBinding(inflater.inflate(R.layout.activity_register_account, null))
    }
}

/** A third set of the seven password rule images. */
class ImageGridBinding(
    val grid0: ImageView, val grid1: ImageView, val grid2: ImageView, val grid3: ImageView,
    val grid4: ImageView, val grid5: ImageView, val grid6: ImageView
)

/** The document photo's bottom sheet: close button, action button, preview. */
class LayoutBottomSheetDocumentBinding(root: View) {
    /**
     * Every field here is typed Any, so callers must cast to use a view's own members. bottomSheet
     * is the inflated root itself.
     */
    val bottomSheet: Any = root
    /**
     * The type argument only sets findViewById's return type; the field still stores the view as
     * Any.
     */
    val ibClose: Any = root.findViewById<ImageButton>(R.id.ibClose)
    val btAction: Any = root.findViewById<Button>(R.id.btAction)
    val ivDocument: Any = root.findViewById<ImageView>(R.id.ivDocument)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = LayoutBottomSheetDocumentBinding(inflater.inflate(R.layout.layout_bottom_sheet_document, null))
    }
}
