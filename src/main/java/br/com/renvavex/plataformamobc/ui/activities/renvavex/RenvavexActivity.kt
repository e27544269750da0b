package br.com.renvavex.plataformamobc.ui.activities.renvavex

import android.os.Bundle
import android.widget.FrameLayout
import base.MaskInputCallback
import bindings.ContainerBinding
import br.com.renvavex.plataformamobc.R

/** A screen that holds the fragments it is given in its container. */
class RenvavexActivity : MaskInputCallback() {
    lateinit var activityBinding: ContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBinding = ContainerBinding(FrameLayout(this).apply { id = R.id.container })
        setContentView(activityBinding.container)
    }
}
