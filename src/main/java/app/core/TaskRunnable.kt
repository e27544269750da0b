/*
 * Runs one deferred action on a single target, with the action chosen by an integer kind. A single
 * Runnable type therefore serves many unrelated callers. Each branch casts target to its own type,
 * so a kind paired with the wrong target throws ClassCastException. The branches persist a string
 * queue, release or cancel pending work, continue a sheet settle, advance camera states, load
 * emoji font metadata and stop a refresh spinner. loadEmojiFont does the slow work outside the
 * lock and takes the lock only to check and notify the callback.
 */
package app.core

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.util.Log
import androidx.appcompat.widget.ReminderCallback
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.os.TraceCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.flags.CommonUtils
import br.com.renvavex.plataformamobc.ui.activities.irregularity.IrregularityHistoryActivity
import camera.FocusTask
import camera2.CameraRunner
import camera2.CameraStateCallback
import capture.CaptureWorker
import capture.FrameProcessor
import com.jallelor.sdk.core.static_.case_
import emoji.FontMetadataLoader
import emojimeta.EmojiMetadata
import emojiread.MetadataReader
import holders.Holder
import io.caf.sdk.designsystem.components.step.CafStepsListView
import selfie.presenter.ItemHolderBinding
import sheets.SettleRunner
import typefaces.TypefaceBuilder
import usecase.UseCase
import usecase.UseCaseRef
import java.util.ArrayDeque
import java.util.concurrent.Future

class TaskRunnable(private val target: Any, private val kind: Int) : Runnable {
    // kind selects which deferred task is performed on target
    override fun run() {
        when (kind) {
            0 -> {
                val x = target as ItemHolderBinding
                // The queue lock blocks concurrent edits while the queue is serialized; for
                // example, items a and b with separator "," are stored as "a,b,".
                synchronized(x.internalQueue as ArrayDeque<*>) {
                    val editor = (x.sharedPreferences as SharedPreferences).edit()
                    val builder = StringBuilder()
                    // every item is followed by the separator, including the last one
                    for (s in x.internalQueue as ArrayDeque<String>) {
                        builder.append(s)
                        builder.append(x.itemSeparator as String)
                    }
                    // commit writes synchronously while the lock is still held, so the stored
                    // string matches this snapshot.
                    editor.putString(x.queueName as String, builder.toString()).commit()
                }
            }
            // Releases the waiting task with a null result even though processing has not
            // finished.
            1 -> { val x = target as IntentRequest; Log.w("FirebaseMessaging", "Service took too long to process intent: " + x.intent.action + " finishing."); x.completion.trySetResult(null) }
            2 -> { case_.a(target as ValueAnimator) }
            // Clearing completer after setting it makes a second run do nothing.
            3 -> { val x = target as FocusTask; x.completer?.let { it.set(null); x.completer = null } }
            4 -> { (target as CafStepsListView).d?.invoke() }
            // Clears the pending job, then processes at most one frame that arrived meanwhile,
            // nulling it first so it is handled once.
            5 -> { val x = target as FrameProcessor; synchronized(x.lock) { x.pendingJob = null; x.pendingFrame?.let { x.pendingFrame = null; x.process(it) } } }
            6 -> { (target as CaptureWorker).resume() }
            // Clearing posted lets a new settle be scheduled; settleTo continues while the helper
            // is still moving, otherwise a behavior in state 2 jumps to targetState.
            7 -> { val x = target as SettleRunner; x.posted = false; val behavior = x.behavior; val helper = behavior.viewDragHelper; if (helper != null && helper.continueSettling(true)) x.settleTo(x.targetState) else if (behavior.state == 2) behavior.setStateInternal(x.targetState) }
            // Must run on the main thread; pendingStop is set only when the state is neither
            // stopped nor already pending.
            8 -> { (target as Holder).let { h -> ((h.value as UseCaseRef).useCase as UseCase?)?.let { j -> j.state.let { k -> CommonUtils.assertMainThread(); if (!k.stopped && !k.pendingStop) k.pendingStop = true } } } }
            // Opens the camera only if the runner is still in state 4 when this runs.
            9 -> { val x = target as CameraStateCallback; if (x.cameraRunner.state == 4) x.cameraRunner.openCamera(false) }
            // Finishes closing only if the runner is still in state 9.
            10 -> { val x = target as ReminderCallback; if ((x.camera as CameraRunner).state == 9) (x.camera as CameraRunner).finishClosing() }
            // cancel(true) also interrupts the task if it is already running.
            11 -> { (target as Future<*>).cancel(true) }
            12 -> { loadEmojiFont() }
            else -> {
                val x = target as IrregularityHistoryActivity
                if (x.hasWindowFocus()) {
                    val swipeRefreshLayout = x.binding.swipeRefresh as SwipeRefreshLayout
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * Returns early without cleanUp when no callback is registered; otherwise both success and any
     * Throwable end in a callback notification and cleanUp.
     */
    private fun loadEmojiFont() {
        val loader = target as FontMetadataLoader
        synchronized(loader.lock) { if (loader.callback == null) return }
        try {
            val fetchFonts = loader.retrieveFontInfo()
            val resultCode = fetchFonts.resultCode
            if (resultCode == 2) synchronized(loader.lock) {}
            // Any non-zero code becomes an exception that the catch below reports through
            // onFailed.
            if (resultCode != 0) throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            val metadataRepo = try {
                // Each beginSection is closed in a finally, so trace sections stay balanced when
                // building or parsing throws.
                TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val tf = TypefaceBuilder.build(loader.context, null, arrayOf(fetchFonts))
                val buffer = TypefaceCompatUtil.mmap(loader.context, null, fetchFonts.uri)
                if (buffer == null || tf == null) throw RuntimeException("Unable to open file.")
                try {
                    TraceCompat.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(tf, MetadataReader.read(buffer))
                } finally {
                    TraceCompat.endSection()
                }
            } finally {
                TraceCompat.endSection()
            }
            // The callback is read again under the lock because it may have been cleared during
            // loading, and in that case the result is dropped.
            synchronized(loader.lock) { loader.callback?.onLoaded(metadataRepo) }
            loader.cleanUp()
        } catch (e: Throwable) {
            synchronized(loader.lock) { loader.callback?.onFailed(e) }
            loader.cleanUp()
        }
    }
}
