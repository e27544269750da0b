package app.connection

import app.local.LocalDataSource
import app.remote.RemoteDataSource
import app.settings.AppSettings
import app.token.TokenInterceptor

/** The feature's repository: its remote and local sources, token and settings. */
class FeatureRepository(
    val remote: RemoteDataSource,
    val token: TokenInterceptor,
    val local: LocalDataSource,
    val settings: AppSettings
)
