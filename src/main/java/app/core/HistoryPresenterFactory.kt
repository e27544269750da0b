package app.core

import app.di2.InteractorModule

/** Provides the purchase history's presenter from the module, as a generated provider factory does. */
object HistoryPresenterFactory {
    @JvmStatic
    fun providePresenter(module: InteractorModule): ViewPresenter = module.provideHistoryInteractor()
}
