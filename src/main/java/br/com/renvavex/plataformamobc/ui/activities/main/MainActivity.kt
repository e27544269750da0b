package br.com.renvavex.plataformamobc.ui.activities.main

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import activevehicle.PhonePermissionListener
import app.menu.MenuFragment
import app.payments.PaymentHistoryFragment
import app.profile.ProfileFragment
import com.google.firebase.messaging.FirebaseMessaging
import app.core.ViewPresenter
import app.errors.AppDialogs
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import messaging.MessageListener
import app.di2.InteractorModule
import config.ImageCacheConfig
import android.widget.FrameLayout
import base.MaskInputCallback
import bindings.ContainerBinding
import br.com.renvavex.plataformamobc.R
import app.ui.map.MapFragment
import app.vehicle.VehicleFormFragment
import preferences.AppPreferenceHelper

/** The main screen: holds the app's fragments in its container. */
class MainActivity : MaskInputCallback(), MessageListener {
    lateinit var mainBinding: ContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = ContainerBinding(FrameLayout(this).apply { id = R.id.container })
        val menu = Button(this).apply { id = R.id.btMenu; setText(R.string.main_menu) }
        menu.setOnClickListener { if (supportFragmentManager.findFragmentById(R.id.container) !is MenuFragment) navigateTo(R.id.menuFragment) }
        setContentView(FrameLayout(this).apply {
            addView(mainBinding.container)
            addView(menu, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        })
        if (savedInstanceState == null) navigateTo(R.id.homeFragment)
        FirebaseMessaging.getInstance().token.addOnCompleteListener(PhonePermissionListener(this))
    }

    /** What the main screen asks for at start (the map's location), and the request codes. */
    val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    val requestCode = 100
    val phoneStateRequestCode = 102

    private val tokenPresenter by lazy {
        InteractorModule().apply { appConfig = ImageCacheConfig(this@MainActivity, false) }.build().provideLoginInteractor()
            .also { it.view = this; it.context = this }
    }

    /** The presenter that registers the push token. */
    fun getPresenter(): ViewPresenter = tokenPresenter

    /** The push token's registration failed. */
    override fun showError(error: ErrorMessage) = AppDialogs.createErrorDialog(this, error).show()

    /** Shows the stored user's name in the title. */
    fun refreshUserInfo() {
        AppPreferenceHelper(this).getUser()?.getName()?.let { title = it }
    }

    /** Shows a destination of the app's navigation in the container. */
    fun navigateTo(destId: Int) {
        val screen = when (destId) {
            R.id.homeFragment -> MapFragment()
            R.id.vehicleFormFragment -> VehicleFormFragment()
            R.id.menuFragment -> MenuFragment()
            R.id.paymentHistoryFragment -> PaymentHistoryFragment()
            R.id.profileFragment -> ProfileFragment()
            else -> return
        }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.container, screen)
        // Back from the menu and the screens next to it returns to the screen it was opened on.
        if (destId == R.id.menuFragment || destId == R.id.paymentHistoryFragment || destId == R.id.profileFragment) transaction.addToBackStack(null)
        transaction.commit()
    }
}
