// Stand-in for the identity-check vendor SDK's entry point (io.caf.sdk), which no registry serves.
// start() takes the place of the SDK's own capture screens: the run stays open in `running` until
// finish() hands its outcome back to the caller's onEvent, as the SDK does when its flow ends.
package io.caf.sdk

import android.content.Context
import io.caf.sdk.commons.CafSdkConfiguration

/** How a run of the SDK ended. */
sealed class CafEvent {
    object Success : CafEvent()
    object Cancelled : CafEvent()
    class Failure(val message: String) : CafEvent()
}

class CafSdkProvider private constructor(
    val mobileToken: String,
    val personId: String,
    val configuration: CafSdkConfiguration,
    private val onEvent: (CafEvent) -> Unit
) {
    class Builder(
        private val mobileToken: String,
        private val personId: String,
        private val configuration: CafSdkConfiguration,
        private val onEvent: (CafEvent) -> Unit
    ) {
        fun build() = CafSdkProvider(mobileToken, personId, configuration, onEvent)
    }

    fun start(context: Context) {
        running = this
    }

    fun finish(event: CafEvent) {
        if (running === this) running = null
        onEvent(event)
    }

    companion object {
        /** The run in progress, if any. */
        @JvmStatic
        var running: CafSdkProvider? = null
    }
}
