/*
 * A coroutine body that starts the identity-check SDK with the activity's token and person id. It
 * sets the shared running flag before the SDK starts. The SDK's event callback clears that flag,
 * stores the event as pending and then passes it to the activity.
 */
package app.selfie.presenter

import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity
import cafstate.CafSession
import io.caf.sdk.CafSdkProvider
import io.caf.sdk.commons.CafSdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Starts the identity-check SDK for the activity's person; its outcome goes back to the activity. */
class StartCafBlock(
    val activity: DorleMexActivity,
    val configuration: CafSdkConfiguration,
    val continuation: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        CafSession.isRunning.set(true)
        CafSdkProvider.Builder(activity.mobileToken, activity.personId, configuration) { event ->
            CafSession.isRunning.set(false)
            CafSession.pendingResult.set(event)
            activity.onCafResult(event)
        }.build().start(activity)
        // Returns at once; the outcome arrives only through the callback above.
        return Unit
    }
}
