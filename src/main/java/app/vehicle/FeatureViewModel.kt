package app.vehicle

import app.feature.BodyLogger
import app.feature.ConnectionPoolHolder
import app.feature.HeaderLogger
import app.feature.WriteTimeoutSetting
import kotlinx.coroutines.CoroutineDispatcher

/** The feature's view model, over its four interactors and the dispatcher they run on. */
class FeatureViewModel(
    val connectionPool: ConnectionPoolHolder,
    val writeTimeout: WriteTimeoutSetting,
    val body: BodyLogger,
    val header: HeaderLogger,
    val dispatcher: CoroutineDispatcher
)
