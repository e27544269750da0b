package br.com.renvavex.plataformamobc.data.models

import androidx.annotation.DrawableRes

/** A menu option: its icon, id (which screen it opens), title, subtitle and an extra value. */
class Option(@DrawableRes val icon: Int, val id: Int, val title: String, val subtitle: String = "", val extra: String? = null)
