/*
 * Application entry point that records itself as the app context holder's context when created and
 * hands WorkManager a default configuration. Its companion keeps an imei string and the user's
 * last location as values shared across the process.
 */
package br.com.renvavex.plataformamobc

import android.app.Application
import com.google.android.gms.maps.model.LatLng
import androidx.work.Configuration
import com.dorlemex.documentdetector.controller.utils.AppContextHolder

class PlataformaMobcApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
    }

    /** WorkManager starts on first use with the default settings (the parking reminders). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        var imei: String = ""
        var userLocation: LatLng? = null
    }
}
