package br.com.renvavex.plataformamobc

import android.app.Application
import com.google.android.gms.maps.model.LatLng
import com.dorlemex.documentdetector.controller.utils.a_2

class PlataformaMobcApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        a_2.context = this
    }

    companion object {
        var imei: String = ""
        var userLocation: LatLng? = null
    }
}
