package br.com.renvavex.plataformamobc.ui.activities.address

import base.MaskInputCallback

/** The user's address screen, opened from the profile's edit chooser. */
class ProfileAddressActivity : MaskInputCallback()
