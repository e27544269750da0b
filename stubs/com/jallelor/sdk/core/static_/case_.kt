// Stand-in for the jallelor SDK's static helper (com.jallelor.sdk.core.static_), which no registry
// serves: `a` starts a posted animator.
package com.jallelor.sdk.core.static_

import android.animation.ValueAnimator

object case_ {
    @JvmStatic
    fun a(animator: ValueAnimator) = animator.start()
}
