package config

import app.core.ViewPresenter

/** The city build's settings: this build is Recife's. */
object AppConfig {
    private const val FLAVOR = "recife"

    fun createSessionPresenter(source: () -> ViewPresenter): ViewPresenter = source()

    fun isFortaleza() = FLAVOR == "fortaleza"

    fun isZaePiracicaba() = FLAVOR == "zaepiracicaba"

    fun isZaeBarretos() = FLAVOR == "zaebarretos"

    fun isZaePalmares() = FLAVOR == "zaepalmares"

    fun isZaeCamacari() = FLAVOR == "zaecamacari"

    fun isZaeBarueri() = FLAVOR == "zaebarueri"

    /** Whether the purchase shows only the rate chosen on the map; Recife's does not. */
    fun usesSelectedRate() = false
}
