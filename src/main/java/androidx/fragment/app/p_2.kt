package androidx.fragment.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.Log
import android.view.ViewGroup
import androidx.transition.TransitionManager

/**
 * A fragment transition that can be run back to its start (fragment 1.3.6 has no seekable
 * transitions): f runs it back, q is its animator while it can be sought.
 */
class p_2(@JvmField var q: ValueAnimator?) {
    @JvmField val f = Seeker()

    class Seeker {
        /** Runs the animator back to its start, then runs onEnd. */
        fun d(controller: ValueAnimator, onEnd: Runnable) {
            controller.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd.run()
            })
            controller.reverse()
        }
    }
}

/** Runs when a transition is back at its start (kind 1): it is no longer sought and its container settles. */
class e_2(private val kind: Int, private val effect: p_2, private val container: ViewGroup) : Runnable {
    override fun run() {
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) Log.v("FragmentManager", "Transition animation completed")
        effect.q = null
        TransitionManager.endTransitions(container)
    }
}
