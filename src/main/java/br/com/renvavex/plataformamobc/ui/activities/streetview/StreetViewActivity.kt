package br.com.renvavex.plataformamobc.ui.activities.streetview

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.model.LatLng

/** Street View at the vehicle's position ("latlng"); without the Maps SDK it shows the position. */
class StreetViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val position = intent.getParcelableExtra<LatLng>("latlng")
        setContentView(TextView(this).apply { text = position?.let { "${it.latitude}, ${it.longitude}" } })
    }
}
