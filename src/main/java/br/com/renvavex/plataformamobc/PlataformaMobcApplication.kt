package br.com.renvavex.plataformamobc

import android.app.Application
import androidx.work.Configuration
import com.dorlemex.documentdetector.controller.utils.a_2

class PlataformaMobcApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        a_2.context = this
    }

    /** WorkManager starts on first use with the default settings (the parking reminders). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        var imei: String = ""
    }
}
