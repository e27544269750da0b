package upload

import android.content.Context
import backend.Storage
import clock.TimeProvider
import state.WallClock
import store.EventRepository
import store.MetricsRepository
import sync.TokenStore
import java.util.concurrent.Executor

/** Schedules the next upload attempt (used as a type only). */
interface TaskScheduler

/** Sends stored transport events through their backends. */
class UploadRunner(
    val context: Context,
    val backend: Storage,
    val events: EventRepository,
    val scheduler: TaskScheduler,
    val executor: Executor,
    val guard: TokenStore,
    val wallClock: WallClock,
    val uptimeClock: TimeProvider,
    val metrics: MetricsRepository
)
