/*
 * Serves as its own builder and module, handing out a preferences helper and a fresh chat
 * presenter.
 */
package di

import app.presenter.ApiPresenter
import config.ImageCacheConfig
import disposables.DisposableGroup
import interactors.ChatBotInteractor
import preferences.AppPreferenceHelper

/** The chat's component: its stored state and its presenter (ApiPresenter's chat kind, 5). */
class AppComponent {
    var appModule: ImageCacheConfig? = null

    fun build(): AppComponent = this

    /**
     * Needs appModule and its context set first: if either is null, the `!!` throws
     * NullPointerException.
     */
    fun provideCache(): AppPreferenceHelper = AppPreferenceHelper(appModule!!.context!!)

    val interactorModule: AppComponent
        get() = this

    /**
     * Each call builds a new presenter with a new interactor and its own empty disposable group.
     */
    fun providePresenter(): ApiPresenter = ApiPresenter(5).apply {
        interactor = ChatBotInteractor()
        disposables = DisposableGroup(0)
    }
}
