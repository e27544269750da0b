/*
 * Wraps one untyped delegate whose type depends on the constructor used, and exposes it through
 * observer, result-callback and binder-call interfaces. Each method casts the delegate to the one
 * type it expects, so only the methods matching the constructed delegate can run without a
 * ClassCastException. The delegate is set once and never replaced. The Context constructor either
 * reads application meta-data or opens a preferences file that it clears when a missing no-backup
 * marker shows restored state.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import app.flags.CommonUtils
import callbacks.ResultCallback
import androidx.camera.core.impl.Quirks
import camera2.AeModes
import camera2.SwitchingCallback
import capture.CaptureController
import java.util.function.Consumer
import device.DeviceQuirks
import dialogs.DialogDismissListener
import inject.LazyProvider
import observe.DataObserver
import remote.ServiceCall
import sessions.SessionEventData
import androidx.core.content.ContextCompat
import tasks.TaskCompletion
import telemetry.TelemetryClient
import telemetry.TelemetryService
import telemetrydata.TelemetryRecord
import transport.EventPriority
import transport.PayloadEncoding
import transport.TransportEvent
import transportimpl.EventTransportFactoryImpl
import java.io.File
import java.io.IOException

class MultiAdapter : ServiceCall, ResultCallback, DataObserver {
    /**
     * Holds whatever the chosen constructor supplied; methods cast it on every call, and the
     * nullable casts in shouldUseTorch and accept tolerate a null delegate.
     */
    val delegate: Any?

    constructor(d: Quirks) {
        // Null when the quirk set lacks TorchFlashRequiredFor3aUpdateQuirk, which shouldUseTorch
        // reads as no torch needed.
        delegate = d.get(TorchFlashRequiredFor3aUpdateQuirk::class.java)
    }
    constructor(o: Any) {
        delegate = o
    }
    constructor(transportFactoryProvider: LazyProvider) {
        delegate = transportFactoryProvider
    }
    constructor() {
        delegate = DeviceQuirks.quirks.get(ExtraCroppingQuirk::class.java)
    }
    /**
     * An i of 8 stores the application's meta-data Bundle, and any other value stores the
     * preferences file.
     */
    constructor(context: Context, i: Int) { when {
            i == 8 -> {
                val application = context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA)
                // Bundle.EMPTY stands in for absent meta-data so readSessionsEnabled never casts
                // null.
                delegate = application.metaData ?: Bundle.EMPTY
            }

            else -> {
                val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                delegate = sharedPreferences
                val backupFile = File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
                // The no-backup directory is excluded from backups, so a missing marker alongside
                // non-empty preferences means the preferences came back from a restore; the state
                // is cleared only when this call creates the marker.
                if (!backupFile.exists()) {
                    try {
                        if (backupFile.createNewFile()) {
                            // Locking on this instance orders the emptiness check before the clear
                            // below.
                            val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state")
                                synchronized(this) { sharedPreferences.edit().clear().commit() }
                            }
                        }
                    } catch (e: IOException) {
                        // A failed marker creation is only logged, so the preferences stay as they
                        // are and the check repeats on the next construction.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                        }
                    }
                }
            }
    }
    }

    override fun onNewData(o: Any?) {
        (delegate as Consumer<Any?>).accept(o)
    }

    override fun onSuccess(o: Any?) {
        (delegate as Runnable).run()
    }

    /**
     * Returns null instead of false when the key is absent, so an unset flag can be told apart
     * from an explicit false.
     */
    fun readSessionsEnabled(): Boolean? {
        val bundle = delegate as Bundle;

        return when {
            bundle.containsKey("firebase_sessions_enabled", ) ->
                bundle.getBoolean("firebase_sessions_enabled")
            else -> null
        }
    }

    /**
     * Resolves the transport factory lazily on each call and schedules the event JSON-encoded at
     * default priority.
     */
    fun logSessionEvent(sessionEvent: SessionEventData) {
        ((delegate as LazyProvider).get() as EventTransportFactoryImpl).getTransport("FIREBASE_APPQUALITY_SESSION", PayloadEncoding("json"), SwitchingCallback(this, 15)).schedule(TransportEvent(sessionEvent, EventPriority.DEFAULT, null), DialogDismissListener(4))
    }

    /**
     * True only when the quirk is present and either the API level is below 28 or
     * resolveSupportedAeMode does not return 5; for example, a present quirk on API 27 gives true.
     */
    fun shouldUseTorch(): Boolean {
        val quirk = delegate as TorchFlashRequiredFor3aUpdateQuirk?
        val unstableOrLegacy = when {
            quirk == null -> false
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && AeModes.resolveSupportedAeMode(quirk.cameraCharacteristics, 5) == 5 -> false
            else -> true
        }
        return unstableOrLegacy.also {
            CommonUtils.logDebug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $it")
        }
    }

    /**
     * getAndSet(null) takes and clears the saved flash mode in one step, so flash is restored at
     * most once per saved value and only when it differs from flashMode().
     */
    fun resetAfterFocus() {
        (delegate as CaptureController).let { p ->
            synchronized(p.lockedFlashMode) { (p.lockedFlashMode.getAndSet(null) as Int?)?.let { if (it != p.flashMode()) { p.restoreFlashMode() } } }
        }
    }

    override fun onFailure(e: Throwable?) {
    }

    override fun onError(e: Throwable?) {
        CommonUtils.logWarningWithThrowable("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
    }

    /**
     * Writes the request by hand as the interface token, a 0 or 1 presence flag and the record's
     * fields, then sends code 1 with flag 1 (FLAG_ONEWAY), so no reply parcel is needed.
     */
    override fun accept(o: Any?, o1: Any?) {
        val client = o as TelemetryClient
        val completion = o1 as TaskCompletion
        val service = client.getService() as TelemetryService
        val record = (delegate as TelemetryRecord?)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        // presence flag followed by the optional parcelable
        if (record == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            record.writeToParcel(parcel, 0)
        }
        try {
            // one-way transaction
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // Recycling in finally returns the pooled Parcel even when transact throws, and in
            // that case the completion is never set.
            parcel.recycle()
        }
        completion.setResult(null)
    }
}
