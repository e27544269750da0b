package splash

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Kind 4 subscribes the topics subscriber to the topic; kind 0 logs how the subscription ended.
 */
class TopicListener(private val topic: String, private val kind: Int) :
    FirebaseMessaging.SuccessContinuation, FirebaseMessaging.CompleteListener {

    override fun then(subscriber: FirebaseMessaging.TopicsSubscriber): FirebaseMessaging.TopicTask<Void?> =
        subscriber.subscribeToTopic(topic)

    override fun onComplete(task: FirebaseMessaging.TopicTask<*>) {
        Log.d("TopicListener", "Subscribed to $topic: ${task.isSuccessful} (kind $kind)")
    }
}
