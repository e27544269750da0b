/*
 * Packs an operation code with a target object and an argument, so that many unrelated callbacks
 * can share one Runnable type and be posted to an executor or handler. When run, it switches on
 * the opcode and casts the target and argument to the types that branch expects. It then either
 * forwards them to another method or does the work inline. Branches share no state: each instance
 * carries its own target and argument, and an opcode paired with the wrong payload fails with a
 * ClassCastException at run time. Any opcode outside 0 through 28 falls to the final branch.
 */
package com.jallelor.sdk.core.dispatch

import futures.CallbackUtil
import concurrent.ResultCallback
import runnable.RunnableWrapper
import tasks.TaskCompletionSource
import time.Clock
import task.Task
import app.errors.AppDialogs
import lock.Releasable
import app.flags.CommonUtils
import java.util.concurrent.Callable
import player.PlaylistTimeline
import player.EventCallback
import player.MediaItemHolder
import player.Player
import player.PlayerUpdate
import player.Timeline
import player.MediaSourceFactory
import player.ListenerCallback
import listener.Callback
import util.Assertions
import util.Dependency
import media.PlayerHolder
import media.SharedExecutor
import metadata.Metadata
import counters.SpeedActivityHolder
import surface.VehicleTimerState
import loader.RequestHolder
import maps.MapCameraHelper
import camera2.Listener
import camera2.ResultCollector
import camera2.CameraDevice
import camera2.CallbackHolder
import camera2.Camera2Controller
import camera2.CaptureFilter
import androidx.camera.core.impl.CameraCaptureCallback
import camera.Dispatcher
import camera.Event
import camera.UseCaseState
import receiver.Receiver
import com.jallelor.sdk.core.pipeline.Pipeline
import com.jallelor.sdk.core.pipeline.PipelineEvent
import com.jallelor.sdk.core.message.NativeMessage
import com.jallelor.sdk.core.manager.Manager
import com.jallelor.sdk.core.worker.Worker
import com.jallelor.sdk.api.NativeBridge
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioTrack
import android.os.HandlerThread
import android.util.ArrayMap
import android.view.Surface
import android.webkit.WebView

/**
 * All three properties are read-only, and the task holds references to its target and argument for
 * as long as the task itself is referenced.
 */
class DispatchTask(
    val opcode: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    /**
     * run does no checks or thread switching of its own, so the chosen branch executes on whatever
     * thread runs the task; callers pick the thread by where they post it.
     */
    override fun run() {
        when (opcode) {
            // Hands a newly available SurfaceTexture to the renderer through a helper that takes
            // the renderer as its first parameter.
            0 -> SurfaceRenderer.onSurfaceTextureReady(
                target as SurfaceRenderer,
                argument as SurfaceTexture
            )
            // Forwards an arbitrary Runnable to the renderer's runOnRenderThread helper.
            1 -> SurfaceRenderer.runOnRenderThread(
                target as SurfaceRenderer,
                argument as java.lang.Runnable
            )
            2 -> Pipeline.onEvent(
                target as Pipeline,
                argument as PipelineEvent
            )
            // Opcodes 3 and 4 route an exception or a HandlerThread to the worker's matching
            // handler.
            3 -> Worker.handleError(
                target as Worker,
                argument as java.lang.Exception
            )
            4 -> Worker.handleThread(
                target as Worker,
                argument as HandlerThread
            )
            5 -> {
                // The target is typed as the platform JobService so that jobFinished is called on
                // it. Passing false tells the scheduler that this job does not need to be
                // rescheduled.
                val jobInfoSchedulerService: JobService = target as JobInfoSchedulerService
                jobInfoSchedulerService.jobFinished(argument as JobParameters, false)
            }
            6 -> {
                val player = target as Player
                val playerUpdate = argument as PlayerUpdate
                // Acknowledgements are subtracted first, and the update is applied only once the
                // count reaches zero. For example, 3 pending minus 2 carried leaves 1, so nothing
                // below the flag recording runs for this update.
                player.pendingOperationAcks -= playerUpdate.operationAcks
                val pendingOperationAcks = player.pendingOperationAcks
                // The discontinuity and play-when-ready reasons are recorded even when the update
                // is not applied yet, so they carry over to the update that finally brings the
                // count to zero.
                if (playerUpdate.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = playerUpdate.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (playerUpdate.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = playerUpdate.playWhenReadyChangeReason
                }
                if (pendingOperationAcks == 0) {
                    val timeline = playerUpdate.playbackInfo.timeline
                    // When the timeline goes from non-empty to empty, the masked window index is
                    // reset to -1 and the masked position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0
                    }
                    if (!timeline.isEmpty()) {
                        // The new timeline is cast to PlaylistTimeline, whose child timelines map
                        // by index onto mediaSourceHolders. checkState requires equal counts, for
                        // example three children for three holders, before each holder receives
                        // its child.
                        val asList = listOf(*(timeline as PlaylistTimeline).timelines)
                        Assertions.checkState(asList.size == player.mediaSourceHolders.size)
                        for (i2 in asList.indices) {
                            (player.mediaSourceHolders[i2] as MediaItemHolder).timeline = asList[i2] as Timeline
                        }
                    }
                    var positionDiscontinuity = false
                    val pendingDiscontinuity = player.pendingDiscontinuity
                    // Unset time: no discontinuity position is reported.
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    // Nothing is reported unless a discontinuity was recorded by this update or by
                    // an earlier one that was still waiting for acknowledgements.
                    if (pendingDiscontinuity) {
                        // A pending discontinuity is reported only if the period changed or the
                        // position moved from the discontinuity start. Otherwise positionDiscontinuity
                        // stays false and discontinuityWindowStartPositionUs keeps the unset value.
                        if (playerUpdate.playbackInfo.periodId != player.playbackInfo.periodId ||
                            playerUpdate.playbackInfo.discontinuityStartPositionUs != player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = true
                        }
                        if (positionDiscontinuity) {
                            // For an empty timeline or an ad period, the discontinuity start is
                            // used as it is. Otherwise the period is looked up by uid into
                            // player.period and its offset in the window is added. For example, a
                            // start of 2,000,000 us plus a positionInWindowUs of 500,000 gives
                            // 2,500,000.
                            discontinuityWindowStartPositionUs = if (timeline.isEmpty() || playerUpdate.playbackInfo.periodId.isAd()) {
                                playerUpdate.playbackInfo.discontinuityStartPositionUs
                            } else {
                                val playbackInfo = playerUpdate.playbackInfo
                                val mediaPeriodId = playbackInfo.periodId
                                val startPositionUs = playbackInfo.discontinuityStartPositionUs
                                val obj = mediaPeriodId.periodUid
                                val window = player.period
                                timeline.getPeriodByUid(obj, window)
                                startPositionUs + window.positionInWindowUs
                            }
                        }
                    }
                    // The pending flag is cleared before the playback info is pushed, so the next
                    // batch starts without a discontinuity. The pending reasons are not cleared
                    // here.
                    player.pendingDiscontinuity = false
                    // The literal arguments stay fixed. Only the new playback info, the stored
                    // reasons and the values computed above change from call to call.
                    player.updatePlaybackInfo(
                        playerUpdate.playbackInfo,
                        1,
                        player.pendingPlayWhenReadyChangeReason,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs,
                        -1,
                        false
                    )
                }
            }
            7 -> {
                // Resolves the dependency and passes the value to the callback on the current
                // thread.
                val `dependency` = target as Dependency
                (argument as Callback).accept(`dependency`.resolve())
            }
            8 -> {
                val playerHolder = target as PlayerHolder
                val speedActivityHolder = argument as SpeedActivityHolder
                // Takes the counters' lock so their latest values are visible here.
                synchronized(speedActivityHolder) {}
                // The chain goes from the holder through its context to the player's analytics
                // collector. The collector builds an event time for the period being read and
                // sends event 1013.
                val contextHolder = playerHolder.contextHolder
                val player2 = contextHolder.player
                val analyticsCollector = player2.analyticsCollector
                val eventTime = analyticsCollector.generateEventTime(analyticsCollector.periodTracker.readingPeriod)
                analyticsCollector.sendEvent(eventTime, 1013, EventCallback(23))
            }
            9 -> {
                val audioTrack = target as AudioTrack
                val releasableVar = argument as Releasable
                try {
                    // Flush comes before release. The finally block makes sure the releasable is
                    // released and the pending count is lowered even if either AudioTrack call
                    // throws.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releasableVar.release()
                    // The count is lowered under the shared lock. The release that brings it to
                    // zero, for example from 1 to 0, shuts down the shared executor and clears the
                    // field.
                    synchronized(SharedExecutor.releaseExecutorLock) {
                        SharedExecutor.pendingReleaseCount--
                        if (SharedExecutor.pendingReleaseCount == 0) {
                            SharedExecutor.releaseExecutor.shutdown()
                            SharedExecutor.releaseExecutor = null
                        }
                    }
                }
            }
            10 -> {
                val playerHolder2 = target as PlayerHolder
                val metadata = argument as Metadata
                val contextHolder2 = playerHolder2.contextHolder
                val player3 = contextHolder2.player
                // The metadata is stored before the listener event is queued, so anything that
                // reads currentMetadata while handling that event sees the new value.
                player3.currentMetadata = metadata
                player3.listeners.queueEvent(25, ListenerCallback(metadata))
            }
            11 -> {
                val playerHolder3 = target as PlayerHolder
                val speedActivityHolder2 = argument as SpeedActivityHolder
                // Takes the counters' lock so their latest values are visible here.
                synchronized(speedActivityHolder2) {}
                val contextHolder3 = playerHolder3.contextHolder
                val player4 = contextHolder3.player
                val analyticsCollector2 = player4.analyticsCollector
                val eventTime2 = analyticsCollector2.generateEventTime(analyticsCollector2.periodTracker.readingPeriod)
                // Follows the same path as opcode 8 but sends event 1020, and passes both the
                // event time and the counters into a RunnableWrapper.
                analyticsCollector2.sendEvent(
                    eventTime2,
                    1020,
                    RunnableWrapper(20, eventTime2, speedActivityHolder2)
                )
            }
            12 -> {
                val vehicleTimerState = target as VehicleTimerState
                val surfaceTexture = argument as SurfaceTexture
                // The old texture and surface are captured before they are replaced. They are
                // released only after every listener's player has been given the new surface, so
                // no player is left pointing at a released surface.
                val previousTexture = vehicleTimerState.surfaceTexture
                val previousSurface = vehicleTimerState.surface
                val surface = Surface(surfaceTexture)
                vehicleTimerState.surfaceTexture = surfaceTexture
                vehicleTimerState.surface = surface
                for (contextHolder in vehicleTimerState.listeners) {
                    contextHolder.player.setSurface(surface)
                }
                previousTexture?.release()
                previousSurface?.release()
            }
            // Passes the message to the WebView through the static bridge helper.
            13 -> NativeBridge.dispatchMessage(
                target as WebView,
                argument as NativeMessage
            )
            14 -> {
                val requestHandler = target as RequestHolder
                val handlerInfo = argument as MediaSourceFactory
                val manifestLoader = requestHandler.manager
                // A session is acquired only while the loader's prepareCount is nonzero and this
                // request has not been released. Otherwise the branch does nothing.
                if (manifestLoader.prepareCount != 0 && !requestHandler.isReleased) {
                    val looper = manifestLoader.playbackLooper!!
                    requestHandler.session =
                        manifestLoader.acquireSession(looper, requestHandler.eventDispatcher, handlerInfo, false)
                    // The request holder is added to preacquiredSessions only after its session
                    // has been assigned.
                    manifestLoader.preacquiredSessions.add(requestHandler)
                }
            }
            // Forwards the request to the manager's static handler.
            15 -> Manager.handleRequest(
                target as Manager,
                argument as Manager.Request
            )
            16 -> {
                val receiver = target as Receiver
                val str = argument as String
                // Opcodes 16 and 17 each pass a single string to the target's handler.
                receiver.receive(str)
            }
            17 -> {
                val mapCameraHelper = target as MapCameraHelper
                val str2 = argument as String
                mapCameraHelper.process(str2)
            }
            18 -> {
                val cameraDevice = target as CameraDevice
                val callback = argument as ResultCallback
                // The session id is read at the moment the task runs. A Task is built from the
                // device and that id and then executed, and its outcome is propagated into the
                // callback with a direct executor.
                val sessionId = cameraDevice.currentSessionId()
                CallbackUtil.propagate(
                    true,
                    CommonUtils.executeTask(
                        Task(
                            cameraDevice,
                            sessionId
                        )
                    ), callback, Clock.directExecutor()
                )
            }
            19 -> {
                val cameraDevice2 = target as CameraDevice
                val key = argument as CameraCaptureCallback
                // The key is removed from both the callback set and the executor map, so the two
                // stay in step.
                val registry = cameraDevice2.callbackRegistry
                (registry.callbacks as HashSet<Any?>).remove(key)
                (registry.executors as ArrayMap<Any?, Any?>).remove(key)
            }
            20 -> {
                val resultCollector = target as ResultCollector
                val totalCaptureResult = argument as TotalCaptureResult
                // Matching filters are collected first and removed afterwards, because removing
                // from the HashSet while iterating over it would throw
                // ConcurrentModificationException.
                val hashSet = HashSet<CaptureFilter>()
                val filters = resultCollector.filters as HashSet<CaptureFilter>
                for (captureFilter in filters) {
                    if (captureFilter.matches(totalCaptureResult)) {
                        hashSet.add(captureFilter)
                    }
                }
                if (!hashSet.isEmpty()) {
                    filters.removeAll(hashSet)
                }
            }
            21 -> {
                val surface2 = target as Surface
                val surfaceTexture2 = argument as SurfaceTexture
                // The surface is released before the texture it was created from.
                surface2.release()
                surfaceTexture2.release()
            }
            22 -> {
                val camera2Controller = target as Camera2Controller
                val resultCallback = argument as ResultCallback
                val confirmationBinding = camera2Controller.confirmationBinding
                // With no binding the answer is false. Otherwise it is whether the bound use case
                // is currently attached.
                if (confirmationBinding == null) {
                    resultCallback.set(false)
                } else {
                    val useCaseId = Camera2Controller.useCaseIdOf(confirmationBinding)
                    resultCallback.set(camera2Controller.useCaseAttachState.isUseCaseAttached(useCaseId))
                }
            }
            23 -> {
                val camera2Controller2 = target as Camera2Controller
                val str3 = argument as String
                // The use case is marked inactive, and its entry is removed only if it is also not
                // attached, so the entry survives while either flag is set.
                camera2Controller2.debugLog("Use case $str3 INACTIVE", null)
                val map = camera2Controller2.useCaseAttachState.attachInfo as LinkedHashMap<String, UseCaseState>
                if (map.containsKey(str3)) {
                    val useCaseState = map[str3]!!
                    useCaseState.active = false
                    if (!useCaseState.attached) {
                        map.remove(str3)
                    }
                }
                // The capture session is updated even when the use case was not in the map.
                camera2Controller2.updateCaptureSession()
            }
            // Passes the event to the dispatcher.
            24 -> (target as Dispatcher).dispatch(argument as Event)
            25 -> {
                val cameraDevice3 = target as CameraDevice
                val listener = argument as Listener
                (cameraDevice3.sessionCallbackHolder.callbacks as HashSet<Any?>).remove(listener)
            }
            // Registers the callback on the holder.
            26 -> (target as CallbackHolder).addCallback(argument as ResultCallback)
            27 -> {
                val firebaseMessaging = target as FirebaseMessaging
                val taskCompletionSource = argument as TaskCompletionSource
                try {
                    // Both success and an Exception complete the TaskCompletionSource, so its task
                    // always finishes. Throwables that are not Exceptions propagate out of run.
                    taskCompletionSource.setResult(firebaseMessaging.a())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            28 -> {
                val callable = target as Callable<*>
                val taskCompletionSource2 = argument as TaskCompletionSource
                try {
                    // Same pattern as opcode 27, applied to an arbitrary Callable.
                    taskCompletionSource2.setResult(callable.call())
                } catch (e2: Exception) {
                    taskCompletionSource2.setException(e2)
                }
            }
            else -> {
                // Catches every opcode not matched above, and casts the target and argument to an
                // activity and an error message.
                val elderlyActivity = target as ElderlyActivity
                val errorMessage = argument as ErrorMessage
                elderlyActivity.errorDialog =
                    AppDialogs.createErrorDialog(elderlyActivity, errorMessage)
                // The dialog is always created and stored on the activity, but it is shown here
                // only if the window has focus.
                if (elderlyActivity.hasWindowFocus()) {
                    elderlyActivity.errorDialog?.show()
                }

                // The button label is set from a string resource whether or not the dialog was
                // shown.
                val binding = elderlyActivity.binding
                (binding.listener as MaterialButton).text = elderlyActivity.getString(R.string.preencha_no_app)
            }
        }
    }
}
