package br.com.renvavex.plataformamobc.ui.activities.selfie

import androidx.appcompat.app.ActionBar

/** Shows the Up arrow. */
fun ActionBar.n(show: Boolean) = setDisplayHomeAsUpEnabled(show)

/** Hides the bar's own title: the screen shows it in its body. */
fun ActionBar.o() = setDisplayShowTitleEnabled(false)
