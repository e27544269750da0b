/*
 * Acts as one numbered factory in a dependency container. invoke picks a branch by providerId,
 * asks the container's other providers for the pieces it needs, and constructs a new object from
 * them. Those providers are read from ProviderContainer fields cast to ProviderLambda or
 * InstanceProvider, so building one object recursively builds its whole dependency tree. Nothing
 * is cached here, so every call produces fresh instances down the chain.
 */
package app.di

import app.api.ApiClient
import app.cache.CacheStorage
import app.connection.FeatureRepository
import app.domain.BaseHeaderInterceptor
import app.domain.MaxIdleSetting
import app.domain.ReadTimeoutSetting
import app.domain.RequestLogger
import app.feature.BodyLogger
import app.feature.ConnectionPoolHolder
import app.feature.HeaderLogger
import app.feature.WriteTimeoutSetting
import app.inject.InstanceProvider
import app.local.LocalDataSource
import app.remote.RemoteDataSource
import app.settings.AppSettings
import app.token.TokenInterceptor
import app.vehicle.FeatureViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

// Builds the dependency selected by providerId from the holder's providers.
class ProviderLambda(val container: ProviderContainer, val providerId: Int) : Lambda<Any>(0), Function0<Any> {

    /**
     * Each container field is cast to the exact provider type expected; if the container holds a
     * different type there, the cast throws ClassCastException.
     */
    override fun invoke(): Any {
        return when (providerId) {
            // FeatureRepository is assembled from three freshly built sources plus the AppSettings
            // instance.
            0 -> {
                FeatureRepository(
                    (container.remoteDataSource as ProviderLambda).invoke() as RemoteDataSource,
                    (container.tokenInterceptor as ProviderLambda).invoke() as TokenInterceptor,
                    (container.localDataSource as ProviderLambda).invoke() as LocalDataSource,
                    (container.appSettings as InstanceProvider).invoke() as AppSettings
                )
            }
            // The dispatcher provider is invoked and its result discarded; only a new
            // TokenInterceptor is returned.
            1 -> {
                (container.coroutineDispatcher as InstanceProvider).invoke() as CoroutineDispatcher
                TokenInterceptor()
            }
            2 -> {
                // Builds a fresh FeatureRepository, which in turn rebuilds its
                // remote, token and local sources. Branches 7, 11 and the default branch repeat
                // this.
                BaseHeaderInterceptor(
                    (container.repository as ProviderLambda).invoke() as FeatureRepository
                )
            }
            // HeaderLogger needs a BaseHeaderInterceptor, so this branch triggers the repository
            // build described in branch 2.
            3 -> {
                HeaderLogger(
                    (container.baseHeaderInterceptor as ProviderLambda).invoke() as BaseHeaderInterceptor
                )
            }
            // The cache comes from an InstanceProvider rather than a ProviderLambda.
            4 -> {
                LocalDataSource(
                    (container.cache as InstanceProvider).invoke() as CacheStorage
                )
            }
            // Only apiModule's class is read, which checks its cast; the ApiClient is created here
            // rather than taken from the container.
            5 -> {
                (container.apiModule as ApiModule).javaClass
                RemoteDataSource(ApiClient())
            }
            6 -> {
                BodyLogger(
                    (container.maxIdle as ProviderLambda).invoke() as MaxIdleSetting
                )
            }
            7 -> {
                MaxIdleSetting(
                    (container.repository as ProviderLambda).invoke() as FeatureRepository
                )
            }
            8 -> {
                ConnectionPoolHolder(
                    (container.loggingInterceptor as ProviderLambda).invoke() as RequestLogger
                )
            }
            9 -> {
                WriteTimeoutSetting(
                    (container.readTimeout as ProviderLambda).invoke() as ReadTimeoutSetting
                )
            }
            // Five dependencies are resolved on each call, four of them through ProviderLambda
            // fields that each rebuild their own chain.
            10 -> {
                FeatureViewModel(
                    (container.connectionPool as ProviderLambda).invoke() as ConnectionPoolHolder,
                    (container.writeTimeout as ProviderLambda).invoke() as WriteTimeoutSetting,
                    (container.loggingInterceptorBody as ProviderLambda).invoke() as BodyLogger,
                    (container.loggingInterceptorHeader as ProviderLambda).invoke() as HeaderLogger,
                    (container.coroutineDispatcher as InstanceProvider).invoke() as CoroutineDispatcher
                )
            }
            11 -> {
                RequestLogger(
                    (container.repository as ProviderLambda).invoke() as FeatureRepository
                )
            }
            else -> {
                // Any providerId not matched above, including 12, negative values or larger
                // numbers, lands here.
                ReadTimeoutSetting(
                    (container.repository as ProviderLambda).invoke() as FeatureRepository
                )
            }
        }
    }
}
