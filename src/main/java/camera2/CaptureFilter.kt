package camera2

import android.hardware.camera2.TotalCaptureResult

/** Looks at each capture result; true means it got what it waited for and is done. */
fun interface CaptureFilter {
    fun matches(result: TotalCaptureResult): Boolean
}

typealias Listener = CaptureFilter
