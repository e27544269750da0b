package com.dorlemex.documentdetector

import support.RepeatCaptureListener

/** The value as a [T], or null when it is not one. */
inline fun <reified T> Any?.castOrNull(): T? = this as? T

/** The capture's repeat listener: the one its preview screen hands the repeat to. */
object RepeatCaptureCallBack {
    @JvmStatic
    fun getOnRepeatCaptureListener(): RepeatCaptureListener =
        PreviewActivity.validationCallback.repeatCaptureListener ?: RepeatCaptureListener {}
}
