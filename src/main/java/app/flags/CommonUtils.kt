/*
 * Gathers static helpers used across the app, all in the companion. They cover build-flavor checks
 * against the constant FLAVOR, pulling a readable message out of error response text, a shared
 * provider future, cached reflective reads of Location's hidden accuracy flags, trust managers
 * built from a stored certificate, camera flash detection, KML folder parsing, logging gated by
 * logLevel, main-thread utilities, color conversions, focus-search rectangle geometry and a
 * width-pattern value. The mutable state is the cached reflection values, the logLevel threshold
 * and the provider future kept in CameraProviderHolder, which getInstanceFuture fills once under
 * the holder's lock. The helpers call each other: isBetterCandidate uses isOverlappingInDirection
 * and getGapBetween, patternValue uses binomial, and every logging wrapper, including those
 * isFlashAvailable uses for its fallbacks, passes through isLoggable.
 */
package app.flags

import adapters.MappedFunction
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import br.com.renvavex.plataformamobc.R
import selfie.presenter.ItemHolderBinding
import camera.CharacteristicsCompat
import chain.FutureUtils
import compat.CharacteristicsImpl
import core.Provider
import enums.EnumOrdinals
import errors.ErrorLogger
import executors.ExecutorHolder
import futures.ResultCallback
import futures.TaskResolver
import futures.ValidationCallback
import futures.VehicleTimerState
import images.ImageLoadTask
import java.io.IOException
import java.lang.reflect.Field
import java.nio.BufferUnderflowException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.regex.Pattern
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import json.JsonArray
import json.JsonObject
import kml.KmlFolder
import kotlin.jvm.functions.Function1
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loaders.KmlLoader
import normalizer.TextNormalizer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import placemark.PlacemarkParser
import app.core.ViewPresenter
import provider.CameraProviderHolder
import provider.ContextFunction
import quirks.QuirkRegistry
import registry.VehicleRegistry
import support.ContextConfig
import support.PermissionHelper
import tasks.ProviderInitTask

abstract class CommonUtils : Provider {
    companion object {
        /**
         * Cached value of Location's static speed-accuracy flag; it stays null until
         * getSpeedAccuracyMask reads it once by reflection, and every later call returns this
         * value.
         */
        @JvmField
        var speedAccuracyMask: Int? = null
        /**
         * Cached vertical-accuracy flag of Location, filled lazily by getVerticalAccuracyMask;
         * null means the field has not been read yet.
         */
        @JvmField
        var verticalAccuracyMask: Int? = null
        /**
         * Cached bearing-accuracy flag of Location, filled lazily by getBearingAccuracyMask.
         */
        @JvmField
        var bearingAccuracyMask: Int? = null
        /**
         * Holds the reflected Field object itself, not a value, so callers can read the mask of
         * any Location instance through it; set on the first getFieldsMaskField call.
         */
        @JvmField
        var fieldsMaskField: Field? = null

        // Minimum level that is logged regardless of Log.isLoggable
        @JvmField
        var logLevel = Log.DEBUG

        // Build flavor this app was built for
        @PublishedApi
        internal const val FLAVOR = "recife"

        /**
         * Tries three readings in order: the whole input as a JSON object, then the input with one
         * pair of surrounding double quotes removed and its escaped quotes and slashes restored,
         * and finally the raw input. In both JSON readings the message comes from findMessage and
         * has its own surrounding quotes stripped by unquoteString; if neither yields a message,
         * the original text is returned as given.
         */
        @JvmStatic
        fun extractMessageText(input: String?): String {
            // Null becomes an empty string and an empty string is returned as is, so the result is
            // never null.
            if (input == null || input.isEmpty()) {
                return input ?: ""
            }

            // Try JSON parsing first
            try {
                // Any parse or lookup failure is swallowed by the catch below, so malformed JSON
                // simply moves on to the quoted-string reading.
                val json = JsonObject(input)
                val message = findMessage(json)
                if (message != null) {
                    return unquoteString(message)
                }
            } catch (e: Exception) {
                // Fall through to string parsing
            }

            // If not JSON, check if it's a double-quoted string
            var processedInput = input.trim()

            // Check if it starts and ends with a quote
            if (processedInput.firstOrNull() == '\"' && processedInput.lastOrNull() == '\"') {
                // Extract content between quotes and handle escaped characters
                processedInput =
                    processedInput.substring(1).dropLast(1).replace("\\\"", "\"").replace("\\/", "/")

                // Try parsing the unescaped content as JSON
                try {
                    // Example: the text {\"message\":\"Erro\"} wrapped in double quotes loses the
                    // outer pair and its \" escapes, becoming {"message":"Erro"}, which parses
                    // here and returns Erro. Only \" and \/ are restored; other escapes such as \n
                    // stay as written. A lone quote character also passes the check above, becomes
                    // empty, fails to parse and falls through.
                    val json = JsonObject(processedInput)
                    val message = findMessage(json)
                    if (message != null) {
                        return unquoteString(message)
                    }
                } catch (e: Exception) {
                    // Not JSON
                }
            }

            // Returns the original input, not the trimmed or unescaped copy, so surrounding
            // whitespace and quotes survive when no message is found.
            return input
        }

        // Helper function to remove surrounding double quotes from a trimmed string
        @JvmStatic
        fun unquoteString(str: String): String {
            // Trimming happens even when no quotes are removed. The length check keeps a lone
            // quote character unchanged, since it both starts and ends with a quote. Only one
            // outer pair is removed: ""a"" becomes "a", still quoted once.
            var result = str.trim()
            if (result.length >= 2 && result.firstOrNull() == '\"' && result.lastOrNull() == '\"') {
                result = result.substring(1).dropLast(1)
            }
            return result
        }

        // Helper function to recursively find message in JSON structure
        @JvmStatic
        fun findMessage(element: Any?): String? {
            // Searches depth-first and returns the first non-empty hit in this order: a message or
            // Message key, the first entry of a messages or Messages array, the error object, then
            // every value of the object in key order; arrays are searched element by element. Any
            // other value, including a plain string, yields null. Example:
            // {"data":{"errors":[{"Message":"x"}]}} reaches x through data, errors and the first
            // array element.
            when (element) {
                is JsonObject -> {
                    // Check for direct message keys
                    for (key in listOf("message", "Message")) {
                        if (element.map.containsKey(key)) {
                            // A key that is present but gives an empty string does not stop the
                            // search; the next key or rule is tried.
                            val msg = element.optString(key, "")
                            if (msg.isNotEmpty()) return msg
                        }
                    }

                    // Check for messages array keys (take first message)
                    for (key in listOf("messages", "Messages")) {
                        if (element.map.containsKey(key)) {
                            val arr = element.optJsonArray(key)
                            // An empty array is passed over, and only the first entry is read; if
                            // it is empty, this rule finds nothing even when later entries hold
                            // text.
                            if (arr != null && arr.list.size > 0) {
                                val msg = arr.optString(0, "")
                                if (msg.isNotEmpty()) return msg
                            }
                        }
                    }

                    // Check nested error object
                    if (element.map.containsKey("error")) {
                        // Checked before the generic loop below, so a message inside the error
                        // object wins over one inside any other nested object.
                        val errorObj = element.optJsonObject("error")
                        if (errorObj != null) {
                            val nestedMsg = findMessage(errorObj)
                            if (nestedMsg != null) return nestedMsg
                        }
                    }

                    // Check any nested objects
                    for (key in element.map.keys) {
                        // Keys are cast to String, and their order comes from the map, so when
                        // several nested objects hold messages, which one is returned depends on
                        // that order.
                        val nestedMsg = findMessage(element.opt(key as String))
                        if (nestedMsg != null) return nestedMsg
                    }
                }

                is JsonArray -> {
                    // Check all elements in array
                    for (i in 0 until element.list.size) {
                        val nestedMsg = findMessage(element.opt(i))
                        if (nestedMsg != null) return nestedMsg
                    }
                }
            }
            return null
        }


        /**
         * Each flavor check compares the compile-time constant FLAVOR with one literal, so its
         * result is fixed per build; with the FLAVOR set here only isRecife is true, and every
         * other single check, isNoticeCardLayout and isTermsOnlyMenu all return false. Some checks
         * are declared inline and others are not, which changes how Kotlin callers compile but not
         * the value returned.
         */
        @JvmStatic
        inline val isSantos: Boolean
            get() {
                return (FLAVOR == "santos")
            }

        @JvmStatic
        inline val isCuritiba: Boolean
            get() {
                return (FLAVOR == "curitiba")
            }

        @JvmStatic
        inline val isPetrolina: Boolean
            get() {
                return (FLAVOR == "petrolina")
            }

        @JvmStatic
        inline val isRecife: Boolean
            get() {
                return (FLAVOR == "recife")
            }

        @JvmStatic
        inline val isCrato: Boolean
            get() {
                return (FLAVOR == "crato")
            }

        @JvmStatic
        inline val isBikeNiteroi: Boolean
            get() {
                return (FLAVOR == "bikeniteroi")
            }

        @JvmStatic
        inline val isMarica: Boolean
            get() {
                return (FLAVOR == "marica")
            }

        @JvmStatic
        inline val isBikes: Boolean
            get() {
                return (FLAVOR == "bikes")
            }

        @JvmStatic
        val isPelotas: Boolean
            get() {
                return (FLAVOR == "pelotas")
            }

        @JvmStatic
        val isZaePelotas: Boolean
            get() {
                return (FLAVOR == "zaepelotas")
            }
        @JvmStatic
        val isZaeBarueri: Boolean
            get() {
                return (FLAVOR == "zaebarueri")
            }
        @JvmStatic
        val isZaeSerra: Boolean
            get() {
                return (FLAVOR == "zaeserra")
            }
        @JvmStatic
        val isZaeFozDoIguacu: Boolean
            get() {
                return (FLAVOR == "zaefozdoiguacu")
            }
        @JvmStatic
        val isZaeCamacari: Boolean
            get() {
                return (FLAVOR == "zaecamacari")
            }
        @JvmStatic
        inline val isBikeSjc: Boolean
            get() {
                return (FLAVOR == "bikesjc")
            }
        @JvmStatic
        inline val isCaraguatatuba: Boolean
            get() {
                return (FLAVOR == "caraguatatuba")
            }
        @JvmStatic
        inline val isSaoJoseDosCampos: Boolean
            get() {
                return (FLAVOR == "saojosedoscampos")
            }
        @JvmStatic
        val isZaePiracicaba: Boolean
            get() {
                return (FLAVOR == "zaepiracicaba")
            }
        @JvmStatic
        inline val isBikeSantos: Boolean
            get() {
                return (FLAVOR == "bikesantos")
            }

        @JvmStatic
        val isZaePalmares: Boolean
            get() {
                return (FLAVOR == "zaepalmares")
            }
        @JvmStatic
        val isZaeAracaju: Boolean
            get() {
                return (FLAVOR == "zaearacaju")
            }
        @JvmStatic
        val isZaeBarretos: Boolean
            get() {
                return (FLAVOR == "zaebarretos")
            }

        @JvmStatic
        val isZaeBarbalha: Boolean
            get() {
                return (FLAVOR == "zaebarbalha")
            }
        @JvmStatic
        val isBikeVitoria: Boolean
            get() {
                return (FLAVOR == "bikevitoria")
            }
        @JvmStatic
        val isMobfacil: Boolean
            get() {
                return (FLAVOR == "mobfacil")
            }
        @JvmStatic
        val isFortaleza: Boolean
            get() {
                return (FLAVOR == "fortaleza")
            }
        @JvmStatic
        val isPesqueira: Boolean
            get() {
                return (FLAVOR == "pesqueira")
            }
        @JvmStatic
        val isBikebh: Boolean
            get() {
                return (FLAVOR == "bikebh")
            }
        @JvmStatic
        val isBicicletar: Boolean
            get() {
                return (FLAVOR == "bicicletar")
            }

        @JvmStatic
        val isBraganca: Boolean
            get() {
                return (FLAVOR == "braganca")
            }

        @JvmStatic
        val isUfjf: Boolean
            get() {
                return (FLAVOR == "ufjf")
            }

        @JvmStatic
        val isBikeSanja: Boolean
            get() {
                return (FLAVOR == "bikesanja")
            }

        @JvmStatic
        val isIntegraUfrj: Boolean
            get() {
                return (FLAVOR == "integraufrj")
            }

        @JvmStatic
        val isRiobranco: Boolean
            get() {
                return (FLAVOR == "riobranco")
            }

        @JvmStatic
        val isBikeRj: Boolean
            get() = FLAVOR == "bikerj"

        /** The parking builds whose vehicle card is the notice card (ZAE builds without the two-sided card). */
        @JvmStatic
        val isNoticeCardLayout: Boolean
            get() = isZaePiracicaba || isZaeAracaju || isZaeSerra || isZaePelotas || isZaeFozDoIguacu || isZaeBarbalha


        // The ZAE (parking) flavors keep their options in ZaeOptionsFragment; their menu shows only the terms.
        @JvmStatic
        fun isTermsOnlyMenu(): Boolean = FLAVOR.startsWith("zae")

        @JvmStatic
        val isSaoPaulo: Boolean
            get() {
                return (FLAVOR == "saopaulo")
            }

        /**
         * Declared without the is prefix, so Java reads it as getCaruaru() and Kotlin as caruaru,
         * unlike the neighbouring checks.
         */
        @JvmStatic
        val caruaru: Boolean
            get() {
                return (FLAVOR == "caruaru")
            }

        /**
         * Returns a future for the shared provider instance, creating it on first use.
         */
        @JvmStatic
        @JvmName("getInstanceFuture")
        fun getInstanceFuture(context: Context): CompletableFuture<Any?> {
            // The holder's lock makes creation happen at most once: the first caller builds the
            // task from its own context and stores the future, and every later call, from any
            // thread or context, gets that same stored future. Nothing here clears holder.future,
            // so a future that failed stays the one returned.
            val holder = CameraProviderHolder.instance
            val future = synchronized(holder.lock) {
                var current = holder.future
                if (current == null) {
                    val config = ContextConfig(context)
                    current = executeTask(ProviderInitTask(5, holder, config))
                    holder.future = current
                }
                current
            }
            // Unlike the shared future, this mapping is rebuilt on each call with the caller's
            // context, so each caller receives its own transformed future whose value KmlLoader
            // derives from the shared result.
            val mapping = MappedFunction(ContextFunction(context, 0), 17)
            val executor = ExecutorHolder.directExecutor()
            return FutureUtils.transform(future, KmlLoader(mapping, 2), executor)
        }

        /**
         * Wraps the resolver in a future; an exception thrown while attaching fails the future.
         */
        @JvmStatic
        fun executeTask(resolver: TaskResolver): VehicleTimerState {
            // The callback is linked to its future before the resolver sees it, so when attach
            // runs the callback already refers to the future it completes. The tag starts as the
            // resolver's class and is replaced by any non-null value attach returns.
            val callback = ResultCallback()
            callback.validationCallback = ValidationCallback()
            val future =
                VehicleTimerState(callback)
            callback.future = future
            callback.tag = resolver.javaClass
            // An Exception thrown by attach is not rethrown; it is stored as the future's failure
            // and the same future is returned, so callers learn of it only through the future.
            // Throwables that are not Exceptions still propagate.
            return try {
                val res = resolver.attach(callback)
                if (res != null) callback.tag = res
                future
            } catch (e: Exception) {
                future.delegate.setException(e)
                future
            }
        }

        /**
         * Reads Location's hidden fields mask field via reflection, caching it.
         */
        @JvmStatic
        fun getFieldsMaskField(): Field {
            // The field is looked up once and made accessible. If Location has no field of that
            // name, getDeclaredField throws NoSuchFieldException, nothing is cached, and each
            // later call tries again and throws again; the three mask readers below behave the
            // same way.
            if (fieldsMaskField == null) {
                fieldsMaskField = Location::class.java.getDeclaredField("mFieldsMask")
                fieldsMaskField!!.setAccessible(true)
            }
            return fieldsMaskField!!
        }

        /**
         * Reads Location's hidden vertical accuracy flag via reflection, caching it.
         */
        @JvmStatic
        fun getVerticalAccuracyMask(): Int {
            if (verticalAccuracyMask == null) {
                val verticalAccuracyMaskField = Location::class.java.getDeclaredField("HAS_VERTICAL_ACCURACY_MASK")
                verticalAccuracyMaskField.setAccessible(true)
                // getInt(null) reads a static field, so no Location instance is needed; the boxed
                // result is cached, and the null check above serves as the not-yet-read marker.
                verticalAccuracyMask = verticalAccuracyMaskField.getInt(null)
            }
            return verticalAccuracyMask!!
        }

        /**
         * Reads Location's hidden speed accuracy flag via reflection, caching it.
         */
        @JvmStatic
        fun getSpeedAccuracyMask(): Int {
            if (speedAccuracyMask == null) {
                val speedAccuracyMaskField = Location::class.java.getDeclaredField("HAS_SPEED_ACCURACY_MASK")
                speedAccuracyMaskField.setAccessible(true)
                speedAccuracyMask = speedAccuracyMaskField.getInt(null)
            }
            return speedAccuracyMask!!
        }

        /**
         * Reads Location's hidden bearing accuracy flag via reflection, caching it.
         */
        @JvmStatic
        fun getBearingAccuracyMask(): Int {
            if (bearingAccuracyMask == null) {
                val bearingAccuracyMaskField = Location::class.java.getDeclaredField("HAS_BEARING_ACCURACY_MASK")
                bearingAccuracyMaskField.setAccessible(true)
                bearingAccuracyMask = bearingAccuracyMaskField.getInt(null)
            }
            return bearingAccuracyMask!!
        }

        /**
         * Builds trust managers that trust the certificate stored in the app's files.
         * Returns null if it cannot be loaded.
         */
        @JvmStatic
        @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
        fun loadTrustManagers(context: Context): Array<TrustManager>? {
            // The certificate is read with openFileInput, so it must already exist in the app's
            // private files directory; assets and raw resources are not consulted. The key store
            // starts empty through load(null, null) and holds only this certificate under the
            // alias certificate, so the returned trust managers accept only chains that lead to
            // it.
            try {
                val certificate: Certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(context.openFileInput("android_CertificadoAppBikeValido.crt"))
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                keyStore.load(null, null)
                keyStore.setCertificateEntry("certificate", certificate)
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)
                return trustManagerFactory.trustManagers
            } catch (e: Exception) {
                if (e is SSLHandshakeException) {
                    throw e
                }
                return null
            }
        }

        /**
         * Whether the camera reports a flash unit; false when unknown.
         */
        @JvmStatic
        fun isFlashAvailable(characteristics: CharacteristicsCompat): Boolean {
            var available: Boolean?
            try {
                // The cast assumes impl is a CharacteristicsImpl; any other type throws
                // ClassCastException, which this catch does not handle. The value read may be null
                // when the camera does not report the key.
                available = (characteristics.impl as CharacteristicsImpl)
                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
            } catch (e: BufferUnderflowException) {
                // Both branches end with the flash treated as unavailable; the quirk lookup only
                // decides whether the failure is logged at debug level as expected or as an
                // unexpected error with its stack trace.
                if (QuirkRegistry.instance.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                    logDebug(
                        "FlashAvailability",
                        String.format(
                            "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                        )
                    )
                } else {
                    logErrorWithThrowable(
                        "FlashAvailability",
                        String.format(
                            "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                        ),
                        e
                    )
                }
                available = false
            }
            // An absent key is only logged; the elvis below turns it into false, so callers never
            // see null.
            if (available == null) {
                logWarning("FlashAvailability", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
            }
            return available ?: false
        }

        @JvmStatic
        @JvmName("parseKmlDocument")
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseKmlDocument(parser: XmlPullParser): KmlFolder {
            // Expects the parser on the start tag of a Folder or Document; that tag's name is kept
            // so the loop stops at its matching end tag. Nested Folder and Document elements are
            // consumed whole by recursion, so an inner end tag with the same name never ends the
            // outer call. Returns with the parser on the closing tag.
            val startTag = parser.name
            val documentDetails: MutableMap<String?, String?> = HashMap<String?, String?>()
            // Placemarks and ground overlays are stored as keys with null values, so these maps
            // act as sets and equal items collapse into one. Styles are keyed by their own id and
            // style maps are merged in, so a later entry with the same id replaces an earlier one.
            val styles = HashMap<Any?, Any?>()
            val placemarks = HashMap<Any?, Any?>()
            val folders = ArrayList<KmlFolder>()
            val styleMaps = HashMap<Any?, Any?>()
            val groundOverlays = HashMap<Any?, Any?>()

            val id = parser.getAttributeValue(null, "id")
            if (id != null) {
            }

            parser.next() // Move past the start tag

            var eventType = parser.eventType
            var currentTag: kotlin.String

            // Each branch that reads a child leaves the parser on that child's end tag, so the
            // parser.next() at the bottom moves on to the following sibling.
            while (!(eventType == XmlPullParser.END_TAG && parser.name == startTag)) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = parser.name
                    // String.matches needs the whole tag name to match one alternative, so a tag
                    // such as nameX is not taken for name. Tags matching no branch are not skipped
                    // but walked into, so their children are examined by this same loop.
                    if (currentTag.matches("altitude|altitudeModeGroup|altitudeMode|begin|bottomFov|cookie|displayName|displayMode|end|expires|extrude|flyToView|gridOrigin|httpQuery|leftFov|linkDescription|linkName|linkSnippet|listItemType|maxSnippetLines|maxSessionLength|message|minAltitude|minFadeExtent|minLodPixels|minRefreshPeriod|maxAltitude|maxFadeExtent|maxLodPixels|maxHeight|maxWidth|near|overlayXY|range|refreshMode|refreshInterval|refreshVisibility|rightFov|roll|rotationXY|screenXY|shape|sourceHref|state|targetHref|tessellate|tileSize|topFov|viewBoundScale|viewFormat|viewRefreshMode|viewRefreshTime|when".toRegex())) {
                        ItemHolderBinding.skip(parser) // Skip unneeded tags
                    } else if (currentTag.matches("Folder|Document".toRegex())) {
                        folders.add(parseKmlDocument(parser))
                    } else if (currentTag.matches("name|description|visibility|open|address|phoneNumber".toRegex())) {
                        val key = parser.name
                        // nextText returns the element's text and leaves the parser on its end
                        // tag. These values share documentDetails with ExtendedData entries, so a
                        // Data entry with the same name overwrites them, and the reverse.
                        val value = parser.nextText() // Handle simple data tags
                        documentDetails.put(key, value)
                    } else if (parser.name == "StyleMap") {
                        styleMaps.putAll(TextNormalizer.parseStyleMap(parser))
                    } else if (parser.name == "Style") {
                        val styleId = parser.getAttributeValue(null, "id")
                        // A Style without an id attribute is neither parsed nor skipped; its child
                        // tags are then walked by this loop and ignored unless one matches a
                        // branch above.
                        if (styleId != null) {
                            val style = TextNormalizer.parseStyle(parser)
                            styles.put(style.id, style)
                        }
                    } else if (parser.name == "Placemark") {
                        placemarks.put(PlacemarkParser.parsePlacemark(parser), null)
                    } else if (parser.name == "ExtendedData") {
                        var dataName: String? = null
                        var extendedDataEvent = parser.eventType
                        // The inner loop starts on the ExtendedData start tag itself and runs
                        // until its end tag. Each Data name is held until the next value tag,
                        // which stores the pair and clears the name; a value with no pending name
                        // is ignored. Example: a Data named zone holding value A puts zone mapped
                        // to A into documentDetails.
                        while (!(extendedDataEvent == XmlPullParser.END_TAG && parser.name == "ExtendedData")) {
                            if (extendedDataEvent == XmlPullParser.START_TAG) {
                                if (parser.name == "Data") {
                                    dataName = parser.getAttributeValue(null, "name")
                                } else if (parser.name == "value" && dataName != null) {
                                    documentDetails.put(dataName, parser.nextText())
                                    dataName = null
                                }
                            }
                            extendedDataEvent = parser.next()
                        }
                    } else if (parser.name == "GroundOverlay") {
                        groundOverlays.put(PlacemarkParser.parseGroundOverlay(parser), null)
                    }
                }
                eventType = parser.next()
            }

            return KmlFolder(
                documentDetails, styles, placemarks, styleMaps, folders, groundOverlays
            )
        }

        // The flavour groups the sign-up screens ask about. The source names them only by letter, and
        // this build's flavour (FLAVOR) is in none of them, as the screens' own literal flavour
        // comparisons show; each group is empty here.
        @JvmStatic fun isAlphaFlavor() = false
        @JvmStatic fun isBetaFlavor() = false
        @JvmStatic fun isGammaFlavor() = false
        @JvmStatic fun isDeltaFlavor() = false
        @JvmStatic fun isEpsilonFlavor() = false
        @JvmStatic fun isZetaFlavor() = false
        @JvmStatic fun isEtaFlavor() = false
        @JvmStatic fun isThetaFlavor() = false
        @JvmStatic fun isIotaFlavor() = false
        @JvmStatic fun isKappaFlavor() = false
        @JvmStatic fun isLambdaFlavor() = false
        @JvmStatic fun isMuFlavor() = false
        @JvmStatic fun isNuFlavor() = false
        @JvmStatic fun isXiFlavor() = false
        @JvmStatic fun isOmicronFlavor() = false
        @JvmStatic fun isCustomBackgroundFlavorAlpha() = false
        @JvmStatic fun isCustomBackgroundFlavorBeta() = false
        @JvmStatic fun isCustomBackgroundFlavorGamma() = false
        @JvmStatic fun isCustomBackgroundFlavorDelta() = false
        @JvmStatic fun isCustomBackgroundFlavorEpsilon() = false
        @JvmStatic fun isCustomBackgroundFlavorZeta() = false
        @JvmStatic fun isCustomBackgroundFlavorEta() = false
        @JvmStatic fun isCustomBackgroundFlavorTheta() = false
        @JvmStatic fun isCustomBackgroundFlavorIota() = false
        @JvmStatic fun isCustomBackgroundFlavorKappa() = false
        @JvmStatic fun isCustomBackgroundFlavorLambda() = false
        @JvmStatic fun isCustomBackgroundFlavorMu() = false
        @JvmStatic fun isSelfieFlavorAlpha() = false
        @JvmStatic fun isSelfieFlavorBeta() = false
        @JvmStatic fun isSelfieFlavorGamma() = false
        @JvmStatic fun isSelfieFlavorDelta() = false
        @JvmStatic fun isSelfieFlavorEpsilon() = false
        @JvmStatic fun isSelfieFlavorZeta() = false
        /**
         * Like the group checks above, these two are constant false, so code guarded by them never
         * runs in this build.
         */
        @JvmStatic fun hasDarkTheme() = false
        @JvmStatic fun hasEnterpriseSignup() = false

        /** Checks that a component's module is there (the sign-up screens' names). */
        @JvmStatic
        fun initialize(module: Any?) = checkNotNull(module)

        /**
         * Same check as initialize: returns the module unchanged as a non-null value, or throws
         * IllegalStateException when it is null.
         */
        @JvmStatic
        fun verify(module: Any?) = checkNotNull(module)

        @JvmStatic
        @JvmName("createDefaultPolicy")
        fun createDefaultPolicy(registry: VehicleRegistry): ViewPresenter {
            // Returns a new ViewPresenter on every call, built from a fixed argument; nothing is
            // cached.
            return ViewPresenter(29)
        }

        /**
         * Parses a hex color, adding a leading '#' if missing; blank or badly sized values give black.
         */
        @JvmStatic
        fun parseHexColor(value: String): Int {
            // Whitespace is not trimmed: " ff0000" becomes "# ff0000", eight characters, and falls
            // back to black. "ff0000" becomes "#ff0000" and parses as red; "fff" becomes "#fff"
            // and gives black, because only the 7- and 9-character forms pass. A value of the
            // right length with non-hex characters still reaches Color.parseColor, which throws
            // IllegalArgumentException.
            var color = value
            if (color.isBlank()) {
                color = "#000000"
            }
            if (!color.startsWith("#")) {
                color = "#$color"
            }
            return Color.parseColor(if (color.length == 7 || color.length == 9) color else "#000000")
        }

        @JvmStatic
        fun isLoggable(logLevel: Int, tag: String?): Boolean {
            // The companion field is named in full because the parameter of the same name shadows
            // it. A message is logged when its level is at least the stored threshold or when the
            // platform allows that tag: with the default threshold Log.DEBUG (3), WARN (5) passes
            // directly, while VERBOSE (2) depends on Log.isLoggable.
            return app.flags.CommonUtils.Companion.logLevel <= logLevel || android.util.Log.isLoggable(
                tag, logLevel
            )
        }

        /**
         * Log an error message.
         *
         * @param tag Used to identify the source of a log message.
         * @param message The message you would like logged.
         */
        @JvmStatic
        fun logError(tag: String, message: String?) {
            if (isLoggable(Log.ERROR, tag)) {
                Log.e(tag, message)
            }
        }

        /**
         * Log a debug message.
         *
         * @param tag Used to identify the source of a log message.
         * @param message The message you would like logged.
         */
        @JvmStatic
        fun logDebug(tag: String, message: String) {
            if (isLoggable(Log.DEBUG, tag)) {
                Log.d(tag, message)
            }
        }

        /**
         * Log a concerning message.
         *
         * @param tag Used to identify the source of a log message.
         * @param message The message you would like logged.
         */
        @JvmStatic
        fun logWarning(tag: String, message: String) {
            if (isLoggable(Log.WARN, tag)) {
                Log.w(tag, message)
            }
        }

        /**
         * Log an error message and throwable.
         *
         * @param tag Used to identify the source of a log message.
         * @param message The message you would like logged.
         * @param throwable An error to log.
         */
        @JvmStatic
        fun logErrorWithThrowable(tag: String, message: String?, throwable: Throwable?) {
            if (isLoggable(Log.ERROR, tag)) {
                Log.e(tag, message, throwable)
            }
        }

        /**
         * Null-safe equality check.
         */
        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            // Identity is tested first, so two nulls are equal; otherwise a non-null a is compared
            // with equals. Examples: (null, "x") and ("x", null) are false, and two equal but
            // distinct strings are true.
            return (a === b) || (a != null && a == b)
        }

        /** Checks that the caller is on the main thread. */
        @JvmStatic
        fun assertMainThread() {
            PermissionHelper.checkState("Not in application's main thread", isMainThread)
        }

        @JvmStatic
        val isMainThread: Boolean
            get() {
                // Compares Thread objects by identity with the main looper's thread, so the result
                // is true only on that thread.
                return Looper.getMainLooper().thread === Thread.currentThread()
            }

        /**
         * Runs the runnable right away on the main thread, otherwise posts it there.
         */
        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // On the main thread the runnable runs synchronously before this returns; from any
            // other thread it is queued on the main looper and runs later. A new Handler is made
            // on each call. Handler.post returns false when the main looper is quitting, and that
            // result is what checkState receives.
            if (isMainThread) {
                runnable.run()
            } else {
                val handler = Handler(Looper.getMainLooper())
                PermissionHelper.checkState("Unable to post to main thread", handler.post(runnable))
            }
        }

        /**
         * Maps a data type to its type name.
         */
        @JvmStatic
        fun getDataTypeName(dataType: Int): String {
            // Ordinals 2 and 7 both map to byte; an ordinal not listed falls out of the when and
            // reaches the exception, which names the type through ErrorLogger.nameOf.
            when (EnumOrdinals.ordinal(dataType)) {
                0 -> return "float"
                1 -> return "int"
                2, 7 -> return "byte"
                3 -> return "long"
                4 -> return "string"
                5 -> return "bool"
                6 -> return "short"
            }
            throw IllegalArgumentException(
                "DataType error: DataType " + ErrorLogger.nameOf(dataType) + " is not supported yet"
            )
        }

        /**
         * Formats a color as a CSS rgba() string.
         */
        @JvmStatic
        fun colorToRgba(color: Int): String {
            // Alpha is rescaled from 0 to 255 into 0 to 1 with three decimals, and Locale.US keeps
            // the decimal separator a dot in every locale. Example: 0x80FF0000 gives alpha 128/255
            // ≈ 0.50196, so rgba(255,0,0,0.502).
            val params = arrayOfNulls<Any>(4)
            params[0] = Color.red(color)
            params[1] = Color.green(color)
            params[2] = Color.blue(color)
            params[3] = Color.alpha(color) / 255.0
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *params)
        }

        /** Distance between the rect centers on the axis perpendicular to the direction. */
        @JvmStatic
        fun getCenterDistance(focusedDirection: Int, focusedRect: Rect, candidateRect: Rect): Int {
            // The first pair of direction values compares vertical centers, the second pair
            // horizontal centers, and any other value throws. Centers use integer division: a rect
            // with top 0 and height 10 has center 5, one with top 20 and height 5 has center 22,
            // so the distance is 17.
            when (focusedDirection) {
                17, 66 -> {
                    return abs(
                        (focusedRect.top + focusedRect.height() / 2) - (candidateRect.top + candidateRect.height() / 2)
                    )
                }

                33, 130 -> {
                    return abs(
                        (focusedRect.left + focusedRect.width() / 2) - (candidateRect.left + candidateRect.width() / 2)
                    )
                }

                else -> {
                    throw IllegalArgumentException(
                        "direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            }
        }

        /** Converts dp to pixels for the context's display density. */
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            // Math.round rounds half up: 10 dp at density 2.75 is 27.5 px and becomes 28.
            val r = context.resources
            val density = r.displayMetrics.density
            return Math.round(dp * density)
        }

        /**
         * Same gate as logWarning, with the throwable passed on so its stack trace is written
         * after the message.
         */
        @JvmStatic
        fun logWarningWithThrowable(tag: String, message: String?, throwable: Throwable?) {
            if (isLoggable(Log.WARN, tag)) {
                Log.w(tag, message, throwable)
            }
        }

        /**
         * Computes the combinatorial value of a pattern of element widths.
         */
        @JvmStatic
        fun patternValue(
            array: IntArray, maxInclusive: Int, includeZero: Boolean
        ): Int {
            // k starts as the total of all widths and shrinks by each element's width as positions
            // are fixed. At each position except the last, every width smaller than the actual one
            // adds the number of ways to finish the pattern with that width; the last width is
            // implied by what remains. Example with maxInclusive 8 and includeZero false: [1,2]
            // gives 0 and [2,1] gives 1, since trying width 1 first in [2,1] adds binomial(1,0) =
            // 1.
            var k = 0
            for (elem in array) {
                k += elem.toInt()
            }
            val len = array.size

            var value = 0
            var narrowMask = 0
            for (j in 0 until len - 1) {
                narrowMask = narrowMask or (1 shl j)
                var width = 1

                while (width < array[j]) {
                    // binomial(k - width - 1, len - j - 2) counts the ways to split the remaining
                    // k - width among the len - j - 1 later elements with each at least 1.
                    var subValue = binomial(k - width - 1, len - j - 2)
                    // narrowMask is zero only from the second step at this position onward, and
                    // only when every earlier width was above 1. Only in that case, and only with
                    // includeZero, are the extra patterns subtracted here.
                    if (includeZero && narrowMask == 0 && (k - width) - (len - j - 1) >= len - j - 1) {
                        subValue -= binomial(k - width - (len - j), len - j - 2)
                    }
                    if (len - j > 2) {
                        var r = 0
                        var t = k - width - (len - j - 2)
                        // Removes splits in which a later element is wider than maxInclusive: for
                        // each too-large width t the rest can be arranged in binomial(k - width -
                        // t - 1, len - j - 3) ways, and the sum is multiplied by the len - 1 - j
                        // positions that element could take.
                        while (t > maxInclusive) {
                            r += binomial(k - width - t - 1, len - j - 3)
                            t--
                        }
                        subValue -= (len - 1 - j) * r
                    } else if (k - width > maxInclusive) {
                        subValue--
                    }

                    value += subValue
                    width++
                    narrowMask = narrowMask and (1 shl j).inv()
                }

                // This assumes every width is at least 1. The inner loop leaves width equal to
                // array[j], so this removes exactly that width; a width of 0 would subtract 1
                // instead.
                k -= width
            }

            return value
        }

        @JvmStatic
        fun binomial(t: Int, j: Int): Int {
            // Computes C(t, j) by multiplying t, t - 1, and so on down to one above the larger of
            // j and t - j, which uses the fewer factors, while dividing by 1, 2, and so on up to
            // the smaller one. After i factors the running value is a product of i consecutive
            // integers divided by i!, so every division is exact. Example: binomial(5, 2)
            // multiplies 5 then 4, dividing by 1 and then 2, giving 10.
            var u = t - j
            var n = j

            if (u > n) {
                val swap = n
                n = u
                u = swap
            }

            // m is a plain Int, so products beyond its range wrap without error. When j exceeds t,
            // u is negative, both loops are skipped and 1 is returned; j = 0 also returns 1.
            var m = 1
            var divisor = 1

            var o = t
            while (o > n) {
                m *= o
                if (divisor <= u) m /= divisor++
                o--
            }

            while (divisor <= u) m /= divisor++

            return m
        }


        /**
         * Whether the rects overlap on the axis perpendicular to the direction.
         */
        @JvmStatic
        fun isOverlappingInDirection(fd: Int, focus: Rect, rect: Rect): Boolean {
            // Edges that only touch count as overlapping: for up and down, a rect whose right edge
            // equals the focus's left edge overlaps.
            when (fd) {
                View.FOCUS_UP, View.FOCUS_DOWN -> {
                    return (rect.right >= focus.left
                            && rect.left <= focus.right)
                }

                View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
                    return (rect.bottom >= focus.top
                            && rect.top <= focus.bottom)
                }

                else -> {
                    throw IllegalArgumentException(
                        "direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            }
        }

        /**
         * Checks whether dest lies in the given direction from src.
         */
        @JvmStatic
        fun isFullyInDirection(direction: Int, src: Rect, dest: Rect): Boolean {
            when (direction) {
                // Partial overlap is accepted; each case requires dest to reach further in the
                // direction than src. Example for left: src spanning 100 to 200 and dest spanning
                // 50 to 150 pass, because src's right edge lies beyond dest's and dest starts
                // further left.
                View.FOCUS_LEFT -> return ((src.right > dest.right
                        || src.left >= dest.right)
                        && src.left > dest.left)

                View.FOCUS_UP -> return ((src.bottom > dest.bottom
                        || src.top >= dest.bottom)
                        && src.top > dest.top)

                View.FOCUS_RIGHT -> return ((src.left < dest.left
                        || src.right <= dest.left)
                        && src.right < dest.right)

                View.FOCUS_DOWN -> return ((src.top < dest.top
                        || src.bottom <= dest.top)
                        && src.bottom < dest.bottom)
            }
            throw IllegalArgumentException(
                "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
            )
        }

        /**
         * Whether rect1 beats rect2 as the next focus from source in the given direction.
         */
        @JvmStatic
        fun isBetterCandidate(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
            // 1. rect1 must overlap the source along the direction, and rect2 must not.
            val rect1InSrcDirection: Boolean =
                isOverlappingInDirection(
                    direction,
                    source,
                    rect1
                )
            // Both overlapping, or neither, gives false; rect1 can win at this stage only when it
            // alone overlaps the source.
            if (isOverlappingInDirection(direction, source, rect2) || !rect1InSrcDirection) {
                return false
            }

            // 2. rect1 wins if rect2 is not fully beyond the source in this direction.
            val rect2NotBeyond: Boolean = when (direction) {
                View.FOCUS_LEFT -> source.left < rect2.right
                View.FOCUS_UP -> source.top < rect2.bottom
                View.FOCUS_RIGHT -> source.right > rect2.left
                View.FOCUS_DOWN -> source.bottom > rect2.top
                else -> throw IllegalArgumentException(
                    "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            if (rect2NotBeyond) {
                return true
            }
            // For left and right, passing step 1 is enough: rect1 wins even when rect2 lies fully
            // beyond the source, so only up and down go on to step 3.
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                return true
            }

            // 3. Compare the gap to rect1 with the distance to rect2's far edge.
            val gap = getGapBetween(direction, source, rect1)
            val farEdgeDistance: Int = when (direction) {
                View.FOCUS_LEFT -> source.left - rect2.left
                View.FOCUS_UP -> source.top - rect2.top
                View.FOCUS_RIGHT -> rect2.right - source.right
                View.FOCUS_DOWN -> rect2.bottom - source.bottom
                else -> throw IllegalArgumentException(
                    "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            // max(1, ...) means that when rect2's far edge is not past the source, rect1 wins only
            // with a gap of 0. Example for down: source bottom 100, rect1 top 130 (gap 30), rect2
            // spanning 120 to 200 (far edge 100): 30 < 100, so rect1 wins, while a gap of 120
            // would lose.
            return gap < max(1, farEdgeDistance)
        }

        /** Distance from source to other along the direction's axis, never negative. */
        @JvmStatic
        fun getGapBetween(direction: Int, source: Rect, other: Rect): Int {
            val gap: Int
            when (direction) {
                View.FOCUS_UP -> gap = source.top - other.bottom
                View.FOCUS_DOWN -> gap = other.top - source.bottom
                View.FOCUS_LEFT -> gap = source.left - other.right
                View.FOCUS_RIGHT -> gap = other.left - source.right
                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            // Overlapping rects give 0 rather than a negative gap: for up, with source top 50 and
            // other bottom 70, the raw gap of -20 becomes 0.
            return max(0, gap)
        }

        /**
         * Loads a URL, a drawable id or a drawable name into the image view.
         */
        @JvmStatic
        fun loadImageInto(url: String, imageView: ImageView, onError: Function1<Throwable, Unit>) {
            val pattern = Pattern.compile("https?://")
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                // A fresh scope on the main dispatcher is used, so the task is constructed after
                // this method returns, even when it is called on the main thread; the returned Job
                // is not kept.
                CoroutineScope(Dispatchers.Main).launch {
                    ImageLoadTask(url, onError, imageView)
                }
            } else {
                val context = imageView.context

                // A string that parses as an integer is used directly as the resource id; any
                // other string is looked up as a drawable name in the app's own package.
                // getIdentifier returns 0 when nothing matches, and the string 0 also ends up as
                // 0.
                @DrawableRes val resId =
                    url.toIntOrNull() ?: context.getResources()
                        .getIdentifier(
                            url, "drawable", context.getPackageName()
                        )
                // Failure is reported synchronously through onError with a RuntimeException whose
                // message is the image_not_found string formatted with the url; nothing is thrown
                // to the caller.
                if (resId != 0) imageView.setImageResource(resId)
                else onError(RuntimeException(context.getString(R.string.image_not_found, url)))
            }
        }
    }
}
