package com.jallelor.sdk.core.dispatch

import android.graphics.SurfaceTexture
import android.os.Handler

/** Renders on a GL thread (its handler) into the surface texture it is given once ready. */
class SurfaceRenderer(val renderHandler: Handler) {
    var surfaceTexture: SurfaceTexture? = null

    companion object {
        @JvmStatic
        fun onSurfaceTextureReady(renderer: SurfaceRenderer, texture: SurfaceTexture) {
            renderer.surfaceTexture = texture
        }

        @JvmStatic
        fun runOnRenderThread(renderer: SurfaceRenderer, job: Runnable) {
            renderer.renderHandler.post(job)
        }
    }
}
