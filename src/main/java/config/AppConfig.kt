package config

import app.core.ViewPresenter
import app.flags.CommonUtils

/** The city build's settings, as the purchase screen asks for them (flags from CommonUtils). */
object AppConfig {
    fun createSessionPresenter(source: () -> ViewPresenter): ViewPresenter = source()

    fun isFortaleza() = CommonUtils.isFortaleza

    fun isZaePiracicaba() = CommonUtils.isZaePiracicaba

    fun isZaeBarretos() = CommonUtils.isZaeBarretos

    fun isZaePalmares() = CommonUtils.isZaePalmares

    fun isZaeCamacari() = CommonUtils.isZaeCamacari

    fun isZaeBarueri() = CommonUtils.isZaeBarueri

    /** Whether the purchase shows only the rate chosen on the map; no city build does. */
    fun usesSelectedRate() = false
}
