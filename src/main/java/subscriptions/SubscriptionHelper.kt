package subscriptions

import observers.LambdaSubscriber

object SubscriptionHelper {
    fun dispose(subscriber: LambdaSubscriber) = subscriber.inner.dispose()
}
