package br.com.renvavex.plataformamobc.ui.activities.main

import android.Manifest
import android.os.Bundle
import app.core.ViewPresenter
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
class MainActivity : MaskInputCallback() {
    lateinit var mainBinding: ContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = ContainerBinding(FrameLayout(this).apply { id = R.id.container })
        setContentView(mainBinding.container)
        if (savedInstanceState == null) navigateTo(R.id.homeFragment)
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

    /** Shows the stored user's name in the title. */
    fun refreshUserInfo() {
        AppPreferenceHelper(this).getUser()?.getName()?.let { title = it }
    }

    /** Shows a destination of the app's navigation in the container. */
    fun navigateTo(destId: Int) {
        val screen = when (destId) {
            R.id.homeFragment -> MapFragment()
            R.id.vehicleFormFragment -> VehicleFormFragment()
            else -> return
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, screen).commit()
    }
}
