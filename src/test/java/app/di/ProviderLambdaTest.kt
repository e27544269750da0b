/*
 * Checks that invoking a ProviderLambda built with 10 over a ProviderContainer yields a
 * FeatureViewModel whose dispatcher, settings and cache are the container's own objects, while
 * repositories and connection pools are created again for each call.
 */
package app.di

import app.cache.CacheStorage
import app.settings.AppSettings
import app.vehicle.FeatureViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class ProviderLambdaTest {
    @Test
    fun theViewModelProviderBuildsTheWholeGraphAnewOnEachCall() {
        val settings = AppSettings()
        val cache = CacheStorage()
        val holder = ProviderContainer(settings, cache, Dispatchers.IO, ApiModule())
        val first = ProviderLambda(holder, 10).invoke() as FeatureViewModel
        val second = ProviderLambda(holder, 10).invoke() as FeatureViewModel
        assertSame(Dispatchers.IO, first.dispatcher)
        val repository = first.header.useCase.repository
        assertSame(settings, repository.settings)
        assertSame(cache, repository.local.cache)
        // The header's and body's use cases each get their own repository, even within a single
        // call.
        assertNotSame(repository, first.body.useCase.repository)
        assertNotSame(first.connectionPool, second.connectionPool)
    }
}
