/*
 * Binds the address layout by hand, runs the zip code field through a mask watcher and sends each
 * new complete zip code to the screen presenter, whose view and context are this activity.
 * Finishing merges the address fields into the parameters of the sign-up form passed in the intent
 * and logs in through a separately built presenter; on success the login, token and rates are
 * saved and the main screen replaces the task.
 */
package br.com.renvavex.plataformamobc.ui.activities.register

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.di2.InteractorModule
import app.errors.AppDialogs
import app.errors.EditProfileContract
import app.errors.ValidatingMaskWatcher
import app.ui.presenter.ScreenPresenter
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import br.com.renvavex.plataformamobc.data.models.response.WsResponse
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import config.ImageCacheConfig
import preferences.AppPreferenceHelper
import profile.ProfileView
import requests.AddUserRequest
import concurrent.Lock
import java.util.concurrent.atomic.AtomicBoolean
import zipcode.ZipCodeView

/**
 * The sign-up's address step: looks up the zip code once it is complete, which fills the address
 * fields, then creates the account from the sign-up form ("addUserRequest") and the address.
 */
class RegisterAddressActivity : MaskInputCallback(), ZipCodeView, EditProfileContract, ProfileView {
    lateinit var binding: RegisterAddressBinding
    val presenter = ScreenPresenter(7).apply { second = Lock(0) }
    /**
     * Shared with the zip code's mask watcher; this class only reads it.
     */
    private val zipcodeValid = AtomicBoolean(false)
    /**
     * The last zip code sent for lookup, kept in masked form; empty before the first one.
     */
    private var lookedUp = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterAddressBinding(layoutInflater.inflate(R.layout.activity_register_address, null))
        setContentView(binding.root)
        // Set before any edit can start a lookup.
        presenter.view = this
        presenter.context = this
        // The mask yields 9 characters, 8 digits and a hyphen, which is the length the lookup
        // waits for.
        binding.editZipcode.addTextChangedListener(ValidatingMaskWatcher(binding.editZipcode, "#####-###", zipcodeValid, this, this))
        binding.btFinish.setOnClickListener { finishSignUp() }
    }

    override fun onValidationChanged() {
        val zipcode = binding.editZipcode.text.toString()
        // The mask's own rewrite of the field calls here again with the same zip code.
        if (zipcodeValid.get() && zipcode.length == 9 && zipcode != lookedUp) {
            lookedUp = zipcode
            showLoading(true)
            // Digits only: 12345-678 is sent as 12345678.
            presenter.fetchZipcode(zipcode.replace("-", ""))
        }
    }

    /** Creates the account (ws5) from the sign-up's form and this address. */
    private fun finishSignUp() {
        // Without the form extra, the click does nothing.
        val form = intent.getParcelableExtra<AddUserRequest>("addUserRequest") ?: return
        // Each view is cast to TextView to read its text; a view of another type would throw here.
        val address = binding.run {
            mapOf("address" to editAddress, "neighborhood" to editDistrict, "city" to editCity, "complement" to editComplement)
                .mapValues { (it.value as TextView).text.toString() }
        }
        InteractorModule().apply { appConfig = ImageCacheConfig(this@RegisterAddressActivity, false) }.build().providePresenter()
            .also { it.view = this; it.context = this }
            .loginWithUser(AddUserRequest(HashMap(form.params + address)))
    }

    /** As the sign-up screens do after ws5: the login is kept and the main screen opens. */
    override fun onLoginSuccess(loginResponse: LoginResponse) {
        val preferences = AppPreferenceHelper(this)
        preferences.saveLoginResponse(loginResponse)
        // Token and rates are saved only when the answer has them.
        loginResponse.data?.user?.token?.let { preferences.setUserToken(it) }
        loginResponse.data?.rates?.let { preferences.saveRates(it) }
        openActivity(MainActivity::class.java)
        // Clears the sign-up screens below, so back cannot return to them.
        finishAffinity()
    }

    override fun onUserRegistered(response: WsResponse) {}

    override fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(error: ErrorMessage) = AppDialogs.createErrorDialog(this, error).show()
}

class RegisterAddressBinding(val root: View) {
    val editZipcode: EditText = root.findViewById(R.id.editZipcode)
    val editAddress: View = root.findViewById(R.id.editAddress)
    val editDistrict: View = root.findViewById(R.id.editDistrict)
    val editCity: View = root.findViewById(R.id.editCity)
    val editUF: View = root.findViewById(R.id.editUF)
    val editComplement: View = root.findViewById(R.id.editComplement)
    val progressBar: View = root.findViewById(R.id.progressBar)
    val btFinish: View = root.findViewById(R.id.btFinish)
}
