/*
 * Robolectric tests for MultiAdapter, which is built through different constructors for different
 * jobs. The jobs are reading the sessions flag from manifest metadata, clearing restored messaging
 * preferences, encoding a session event as JSON for a transport, and sending telemetry to a bound
 * service. Each test builds its helpers directly and checks one visible result: a value, a
 * preference map, the string that was sent, or the parcel fields the binder receives.
 */
package app.core

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import inject.LazyProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sessions.SessionEventData
import tasks.TaskCompletion
import telemetry.TelemetryClient
import telemetrydata.TelemetryRecord
import transportimpl.EventTransportFactoryImpl

@RunWith(RobolectricTestRunner::class)
class MultiAdapterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theSessionsFlagIsReadFromTheManifestOnlyWhenSetTest() {
        // With no metadata the flag is null rather than false. After false is put into the
        // package's metaData, a new adapter reads false.
        assertNull(MultiAdapter(app, 8).readSessionsEnabled())
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putBoolean("firebase_sessions_enabled", false) }
        assertEquals(false, MultiAdapter(app, 8).readSessionsEnabled())
    }

    @Test
    fun restoredMessagingStateIsClearedOnlyOnFirstOpenTest() {
        val prefs = app.getSharedPreferences("com.google.android.gms.appid", 0)
        prefs.edit().putString("token", "restored").commit()
        // The first construction empties the restored token. A second construction finds the new
        // token and keeps it.
        MultiAdapter(app, 0)
        assertTrue(prefs.all.isEmpty())
        prefs.edit().putString("token", "new").commit()
        MultiAdapter(app, 0)
        assertEquals("new", prefs.getString("token", null))
    }

    @Test
    fun aSessionEventIsSentAsJsonUnderTheQualityLogTest() {
        var sent = ""
        val factory = EventTransportFactoryImpl { name, encoding, bytes -> sent = "$name ${encoding.name} ${String(bytes)}" }
        MultiAdapter(LazyProvider { factory }).logSessionEvent(SessionEventData("SESSION_START", "s1", 5))
        assertEquals("FIREBASE_APPQUALITY_SESSION json {\"eventType\":\"SESSION_START\",\"sessionId\":\"s1\",\"timestampUs\":5}", sent)
    }

    @Test
    fun telemetryGoesOneWayToTheServiceThenCompletesTest() {
        val received = ArrayList<Int>()
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.gms.common.internal.service.IClientTelemetryService")
                // Records the transaction code, the flags, and the two ints written after the
                // interface token.
                received += listOf(code, flags, data.readInt(), data.readInt())
                return true
            }
        }
        val completion = TaskCompletion()
        MultiAdapter(TelemetryRecord(7, intArrayOf(3))).accept(TelemetryClient(service), completion)
        // Expects code 1, then flags 1 (IBinder.FLAG_ONEWAY, a one-way call), then the ints 1 and
        // 7 read from the parcel.
        assertEquals(listOf(1, 1, 1, 7), received)
        assertTrue(completion.task.isDone)
    }
}
