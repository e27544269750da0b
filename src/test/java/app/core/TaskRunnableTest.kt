/*
 * Robolectric tests for TaskRunnable, which is built with a target and a kind number. Each test
 * checks what one kind does to its target: a queue written to preferences, a waiting frame
 * processed, or a history screen's refresh spinner stopped.
 */
package app.core

import br.com.renvavex.plataformamobc.ui.activities.irregularity.IrregularityHistoryActivity
import capture.FrameProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selfie.presenter.ItemHolderBinding

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {

    @Test
    fun theQueueIsWrittenOutWithASeparatorAfterEachItemTest() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("queue", 0)
        val queue = ItemHolderBinding().apply {
            sharedPreferences = prefs
            queueName = "topics"
            internalQueue.add("a")
            internalQueue.add("b")
        }
        TaskRunnable(queue, 0).run()
        // A comma follows every item, so two items give "a,b," with a trailing separator.
        assertEquals("a,b,", prefs.getString("topics", null))
    }

    @Test
    fun onlyTheLatestWaitingFrameIsProcessedOnceTest() {
        val processed = ArrayList<Any>()
        val processor = FrameProcessor { processed.add(it) }.apply { pendingFrame = "frame 2" }
        TaskRunnable(processor, 5).run()
        // The second run must not process the same frame again.
        TaskRunnable(processor, 5).run()
        assertEquals(listOf("frame 2"), processed)
    }

    @Test
    fun theHistorySpinnerStopsWhenTheWindowHasFocusTest() {
        val controller = Robolectric.buildActivity(IrregularityHistoryActivity::class.java).setup()
        // Focus is given first and the spinner is set refreshing afterwards, so only the task can
        // have stopped it.
        controller.windowFocusChanged(true)
        val swipe = controller.get().binding.swipeRefresh.apply { isRefreshing = true }
        TaskRunnable(controller.get(), 23).run()
        assertFalse(swipe.isRefreshing)
    }
}
