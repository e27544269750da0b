package device

import android.content.ContentResolver
import android.content.Context
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.UserManager
import android.provider.Settings
import config.RangeSettings
import factory.Producer
import holders.ProducerHolder
import options.Option
import shared.Chain
import sources.ServiceSource
import sources.SourceReader
import wrap.Adapter

/** The device's stores, identifier, system services and the sources a device client reads from. */
class DeviceServices(context: Context) {
    val localStore = context.getSharedPreferences("device_local", Context.MODE_PRIVATE)
    val mainStore = context.getSharedPreferences("device_main", Context.MODE_PRIVATE)
    val extraStore = context.getSharedPreferences("device_extra", Context.MODE_PRIVATE)
    val identifier: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    val contentResolver: ContentResolver = context.contentResolver
    val packageManager = context.packageManager
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager?
    val infoSource = SourceReader(Build.FINGERPRINT)
    val label: String = context.packageName
    val range = 0 until 100
    val rangeSettings = RangeSettings(label, "device", range, 19, false)
    val sourceChain = Chain(1, infoSource, null)
    val option = Option(28)
    val valueChain = Chain(2, extraStore, null)
    val state = StoreReader(mainStore)
    val resultChain = Chain(5, valueChain, state)
    val serviceSource = ServiceSource(context.getSystemService(Context.TELEPHONY_SERVICE), 21)
    val primaryAdapter = Adapter(sourceChain, 22)
    val fallbackAdapter = Adapter(valueChain, 22)
    val handler = Handler(Looper.getMainLooper())
    val producerSource = ProducerHolder(Producer(29))
    val fileLocation = FileLocation(context.filesDir.path)
    val storage = context.filesDir

    companion object
}

/** Two stores read as one; the first is written when writeFirst. */
class StoreLink(val first: Any?, val second: Any?, val writeFirst: Boolean)

/** Reads the content providers through the resolver. */
class ContentSource(val resolver: ContentResolver)

/** Reads the stored values of a store. */
class StoreReader(val store: Any?)

/** The sources a device description is gathered from. */
class DeviceInfo(vararg val sources: Any?)

/** A client that sends the request with the device's description through the pipeline. */
class DeviceClient(val request: Any?, val info: DeviceInfo, val pipeline: Any?, val store: Any?, val adapter: Any?)

/** The folder the SDK keeps its files in. */
class FileLocation(@JvmField val directory: String?)

/** A file read that failed, and why. */
class ReadFailure(val error: Throwable)

/** A file's bytes. */
class ReadSuccess(val bytes: ByteArray)

/** The digest used to hash text. */
enum class HashType(private val algorithmName: String) {
    DEFAULT("SHA-256");

    fun algorithm() = algorithmName
}
