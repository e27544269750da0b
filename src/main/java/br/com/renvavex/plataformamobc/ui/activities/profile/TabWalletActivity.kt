package br.com.renvavex.plataformamobc.ui.activities.profile

/** The wallet tab the menu opens is the wallet screen. */
typealias TabWalletActivity = views.WalletView
