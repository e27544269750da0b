package app.core

import android.content.Intent
import tasks.TaskCompletion

/** An intent handed to the messaging service; completion is set once the service is done with it. */
class IntentRequest(@JvmField val intent: Intent) {
    @JvmField val completion = TaskCompletion()
}
