package br.com.renvavex.plataformamobc.ui.activities.main

import android.os.Bundle
import android.widget.FrameLayout
import base.MaskInputCallback
import bindings.ContainerBinding
import br.com.renvavex.plataformamobc.R

/** The main screen: holds the app's fragments in its container. */
class MainActivity : MaskInputCallback() {
    lateinit var mainBinding: ContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = ContainerBinding(FrameLayout(this).apply { id = R.id.container })
        setContentView(mainBinding.container)
    }
}
