package di

import config.ImageCacheConfig
import preferences.AppPreferenceHelper

/** The flag picker's component: its stored state. */
class AppComponent {
    var appModule: ImageCacheConfig? = null

    fun build(): AppComponent = this

    fun provideCache(): AppPreferenceHelper = AppPreferenceHelper(appModule!!.context!!)
}
