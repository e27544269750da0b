// Stand-in for Firebase Cloud Messaging, which has no push service here and is called in a form
// the real library does not have (c() for the instance, h for the topics subscriber task, i() and
// a() to chain on it). It keeps the topics this device is subscribed to, and this device's push
// token (token or e(), told to a listener with addOnSuccessListener, a() or addOnCompleteListener; a() on
// the instance reads it at once).
package com.google.firebase.messaging

import com.google.android.gms.tasks.OnSuccessListener
import java.util.UUID
import tasks.TaskResult

class FirebaseMessaging private constructor() {
    val h: TopicTask<TopicsSubscriber> = TopicTask(TopicsSubscriber())

    val token = TokenTask(UUID.randomUUID().toString())

    fun e(): TokenTask = token

    fun a(): String = token.result

    class TokenTask(@get:JvmName("value") val result: String) : TaskResult<String> {
        fun addOnSuccessListener(listener: OnSuccessListener<String>): TokenTask {
            listener.onSuccess(result)
            return this
        }

        fun addOnCompleteListener(listener: tasks.CompleteListener<String>): TokenTask {
            listener.onComplete(this)
            return this
        }

        override fun isSuccessful() = true

        override fun getResult() = result

        fun a(listener: OnSuccessListener<String>) = addOnSuccessListener(listener)
    }

    interface SuccessContinuation {
        fun then(subscriber: TopicsSubscriber): TopicTask<Void?>
    }

    interface CompleteListener {
        fun onComplete(task: TopicTask<*>)
    }

    class TopicsSubscriber {
        val topics = mutableSetOf<String>()

        fun subscribeToTopic(topic: String): TopicTask<Void?> {
            topics.add(topic)
            return TopicTask(null)
        }
    }

    class TopicTask<T>(val result: T) {
        val isSuccessful = true

        fun i(continuation: SuccessContinuation): TopicTask<Void?> = continuation.then(result as TopicsSubscriber)

        fun a(listener: CompleteListener): TopicTask<T> {
            listener.onComplete(this)
            return this
        }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun c(): FirebaseMessaging = instance

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
