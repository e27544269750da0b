package androidx.fragment.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.Log
import android.view.ViewGroup
import androidx.transition.TransitionManager

/**
 * A fragment transition that can be run back to its start (fragment 1.3.6 has no seekable
 * transitions): seeker runs it back, animator is its animator while it can be sought.
 */
class SeekableTransition(@JvmField var animator: ValueAnimator?) {
    @JvmField val seeker = Seeker()

    class Seeker {
        /** Runs the animator back to its start, then runs onEnd. */
        fun animateToStart(controller: ValueAnimator, onEnd: Runnable) {
            controller.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd.run()
            })
            controller.reverse()
        }
    }
}

/** Runs when a transition is back at its start (kind 1): it is no longer sought and its container settles. */
class TransitionStartReached(private val kind: Int, private val effect: SeekableTransition, private val container: ViewGroup) : Runnable {
    override fun run() {
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Transition animation completed")
        effect.animator = null
        TransitionManager.endTransitions(container)
    }
}
