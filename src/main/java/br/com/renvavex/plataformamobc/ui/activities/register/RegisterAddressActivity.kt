package br.com.renvavex.plataformamobc.ui.activities.register

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.errors.BikeStationMapHelper
import app.errors.EditProfileContract
import app.errors.ValidatingMaskWatcher
import app.ui.presenter.ScreenPresenter
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import concurrent.Lock
import java.util.concurrent.atomic.AtomicBoolean
import zipcode.ZipCodeView

/**
 * The sign-up's address step: holds the sign-up form ("addUserRequest") and looks up the zip code
 * once it is complete, which fills the address fields.
 */
class RegisterAddressActivity : MaskInputCallback(), ZipCodeView, EditProfileContract {
    lateinit var binding: RegisterAddressBinding
    val presenter = ScreenPresenter(7).apply { second = Lock(0) }
    private val zipcodeValid = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterAddressBinding(layoutInflater.inflate(R.layout.activity_register_address, null))
        setContentView(binding.root)
        presenter.view = this
        presenter.context = this
        binding.editZipcode.addTextChangedListener(ValidatingMaskWatcher(binding.editZipcode, "#####-###", zipcodeValid, this, this))
    }

    override fun onValidationChanged() {
        val zipcode = binding.editZipcode.text.toString()
        if (zipcodeValid.get() && zipcode.length == 9) {
            showLoading(true)
            presenter.fetchZipcode(zipcode.replace("-", ""))
        }
    }

    override fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(error: ErrorMessage) = BikeStationMapHelper.createErrorDialog(this, error).show()
}

class RegisterAddressBinding(val root: View) {
    val editZipcode: EditText = root.findViewById(R.id.editZipcode)
    val editAddress: View = root.findViewById(R.id.editAddress)
    val editDistrict: View = root.findViewById(R.id.editDistrict)
    val editCity: View = root.findViewById(R.id.editCity)
    val editUF: View = root.findViewById(R.id.editUF)
    val editComplement: View = root.findViewById(R.id.editComplement)
    val progressBar: View = root.findViewById(R.id.progressBar)
}
