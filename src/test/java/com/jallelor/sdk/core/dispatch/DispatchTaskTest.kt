/*
 * Checks two separate pieces under Robolectric: ElderlyActivity's error display, and DispatchTask.
 * DispatchTask takes an integer kind plus one or two arguments, and when run it does the work that
 * kind selects on them. Each block of kindsDoTheirWork builds plain objects, runs one DispatchTask
 * synchronously through run(), and then reads the objects' fields.
 */
package com.jallelor.sdk.core.dispatch

import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import camera.UseCaseState
import camera2.Camera2Controller
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import player.MediaItemHolder
import player.MediaPeriodId
import player.PlaybackInfo
import player.Player
import player.PlayerUpdate
import player.PlaylistTimeline
import player.Timeline
import tasks.TaskCompletionSource
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    @Test
    fun elderlyErrorShowsTheDialogAndRenamesTheButton() {
        val activity = Robolectric.buildActivity(ElderlyActivity::class.java).setup().windowFocusChanged(true).get()
        // The second Message string is the one expected as the dialog's message. The activity's
        // listener button must change its text to preencha_no_app.
        activity.showError(ErrorMessage(true, true, Message("Erro", "CPF inválido")))

        val dialog = activity.errorDialog!!.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals("CPF inválido", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(activity.getString(R.string.preencha_no_app), (activity.binding.listener as MaterialButton).text)
    }

    @Test
    fun kindsDoTheirWork() {
        // 6: the update is applied once its acks are all in; the discontinuity adds the window offset.
        val period = MediaPeriodId("p")
        val timeline = PlaylistTimeline(Timeline(mapOf("p" to 500_000L)))
        val player = Player(PlaybackInfo(Timeline(), period, 0, 0), listOf(MediaItemHolder()))
        val positions = mutableListOf<Any?>()
        // Records every position the player's listeners receive.
        player.listeners.listeners.add { positions.add(it) }
        // Two acks are pending, and each PlayerUpdate below carries 1.
        player.pendingOperationAcks = 2
        val info = PlaybackInfo(timeline, period, 2_000_000, 2_000_000)
        DispatchTask(6, player, PlayerUpdate(info, 1, positionDiscontinuity = true)).run()
        // After the first update one ack is still pending, so nothing is dispatched and the
        // player's info is unchanged.
        assertEquals(0, positions.size)
        DispatchTask(6, player, PlayerUpdate(info, 1)).run()
        // The second update clears the last ack. The listener gets one position, 2_000_000 plus
        // period p's 500_000, although only the first update flagged the discontinuity.
        assertEquals(listOf<Any?>(2_500_000L), positions)
        assertEquals(info, player.playbackInfo)
        // The holder's timeline becomes the first timeline of the new playlist.
        assertEquals(timeline.timelines[0], player.mediaSourceHolders[0].timeline)

        // 23: an inactive, unattached use case leaves; the session keeps the attached, active ones.
        val camera = Camera2Controller()
        camera.useCaseAttachState.attachInfo["a"] = UseCaseState().apply { active = true; attached = true }
        camera.useCaseAttachState.attachInfo["b"] = UseCaseState().apply { active = true }
        DispatchTask(23, camera, "b").run()
        // b was active but not attached, so it is removed. a stays in the map and is the session's
        // only use case.
        assertEquals(listOf("a"), camera.useCaseAttachState.attachInfo.keys.toList())
        assertEquals(listOf("a"), camera.sessionUseCases)

        // 28: a failing call completes the source with its exception.
        val source = TaskCompletionSource()
        DispatchTask(28, Callable<Any> { throw IllegalStateException("no") }, source).run()
        // The exception does not escape run(); it completes the source's task exceptionally.
        assertTrue(source.task.isCompletedExceptionally)
    }
}
