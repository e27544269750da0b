/*
 * Holds one provider per dependency. Three constructor inputs are wrapped in InstanceProvider and
 * the API module is kept as given. Every other dependency is a ProviderLambda built with this
 * container and a numeric id. Each field is a mutable Any?, so any provider can be swapped after
 * construction.
 */
package app.di

import app.cache.CacheStorage
import app.inject.InstanceProvider
import app.settings.AppSettings
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The feature's provider container: each field holds the ProviderLambda (by its provider id) or
 * the InstanceProvider of one dependency.
 */
class ProviderContainer(appSettings: AppSettings, cache: CacheStorage, dispatcher: CoroutineDispatcher, module: ApiModule) {
    var appSettings: Any? = InstanceProvider(appSettings)
    var cache: Any? = InstanceProvider(cache)
    var coroutineDispatcher: Any? = InstanceProvider(dispatcher)
    /**
     * Unlike the other three inputs, the module is stored unwrapped.
     */
    var apiModule: Any? = module
    var repository: Any? = ProviderLambda(this, 0)
    var tokenInterceptor: Any? = ProviderLambda(this, 1)
    var baseHeaderInterceptor: Any? = ProviderLambda(this, 2)
    var loggingInterceptorHeader: Any? = ProviderLambda(this, 3)
    var localDataSource: Any? = ProviderLambda(this, 4)
    var remoteDataSource: Any? = ProviderLambda(this, 5)
    var loggingInterceptorBody: Any? = ProviderLambda(this, 6)
    var maxIdle: Any? = ProviderLambda(this, 7)
    var connectionPool: Any? = ProviderLambda(this, 8)
    var writeTimeout: Any? = ProviderLambda(this, 9)
    var loggingInterceptor: Any? = ProviderLambda(this, 11)
    var readTimeout: Any? = ProviderLambda(this, 12)
}
