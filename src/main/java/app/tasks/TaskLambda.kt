/*
 * Packs six tasks into one zero-argument function: `invoke` casts `target` and `argument` to
 * whatever its `kind` branch expects and returns that branch's result as Any?. Kind 0 builds an
 * enum name descriptor, 1 maps suggested property names to element indexes, 2 wires Android
 * services into a DeviceClient, 3 reads a file into a success or failure value, 4 hashes text into
 * an integer range, and 5 animates a fragment transition back to its start. Any other kind yields
 * a preferences file path. Passing the wrong types for a kind fails at the first cast with
 * ClassCastException.
 */
package app.tasks

import assembly.Pipeline
import config.RangeSettings
import contexts.ContextHolder
import datastore.StoreName
import descriptors.ElementDescriptor
import device.ContentSource
import device.DeviceClient
import device.DeviceInfo
import device.DeviceServices
import device.FileLocation
import device.HashType
import device.ReadFailure
import device.ReadSuccess
import device.StoreLink
import device.StoreReader
import errors.NamingException
import factory.Producer
import holders.ProducerHolder
import naming.NamingConfig
import naming.PropertyNames
import options.Option
import request.RequestSpec
import settings.SettingsTuple
import shared.Chain
import sources.ServiceSource
import sources.SourceReader
import validation.NamingChecks
import wrap.Adapter

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest

import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange
import kotlin.text.Charsets

// One function object for several tasks; `kind` selects which one runs.
class TaskLambda(val kind: Int, val target: Any?, val argument: Any?) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val enumInfo = target as EnumTypeInfo
                // Sizes the descriptor to the enum's constant count, then adds each constant's
                // name in declaration order, always passing `false`.
                val enumDescriptor = EnumNamesDescriptor((argument as String), (enumInfo.values.size))

                for (value in enumInfo.values) {
                    enumDescriptor.addName((value.name), false)
                }
                enumDescriptor
            }

            1 -> {
                val configuration = argument as NamingConfig
                val graphEntity : ElementDescriptor = target as ElementDescriptor
                val linkedHashMap = linkedMapOf<String, Int>()
                NamingChecks.check(graphEntity, configuration)
                // For each element, only the names of a single PropertyNames annotation count; an
                // element with none, or with more than one, contributes nothing because
                // singleOrNull gives null.
                for (i in 0 until graphEntity.elementCount()) {
                    (graphEntity.elementAnnotations(i) as Iterable<Any>).filterIsInstance<PropertyNames>().singleOrNull()?.names?.forEach {
                        // A name already claimed by an earlier element throws and cites both
                        // properties; e.g. if element 0 lists "id" and element 2 also lists "id",
                        // the message names element 2 and element 0.
                        if (linkedHashMap.containsKey(it)) {
                            throw NamingException("The suggested name '$it' for property ${graphEntity.elementName(i)} is already one of the names for property ${
                            graphEntity.elementName(
                            linkedHashMap.getValue(
                            it
                        )
                        )} in $graphEntity")
                        }
                        // Records the index of the first element that claimed this name, which the
                        // duplicate message looks up.
                        linkedHashMap.put(it, i)
                    }
                }
                // With no names found, it returns emptyMap() instead of the mutable map; otherwise
                // the LinkedHashMap keeps names in first-seen order.
                if (linkedHashMap.isEmpty()) emptyMap<String, Int>() else linkedHashMap
            }

            2 -> {
                DeviceServices.Companion
                val context = (target as ContextHolder).context
                val settings = argument as SettingsTuple
                val entryList = listOf(settings.entry as String)
                // `entry` is appended after `entries`, so it comes last in the list given to
                // RequestSpec.
                val entries = (settings.entries as List<String>) + entryList
                val key = settings.key as String
                val options = settings.options as List<String>
                val services = DeviceServices(context)
                val localStore = services.localStore
                val storeLink = StoreLink(localStore, localStore, true)
                val mainStore = services.mainStore
                val chain = Chain(4, mainStore, storeLink)
                val adapter = Adapter(chain, 22)
                val identifier = services.identifier
                val requestSpec = RequestSpec(adapter, entries, key, identifier, options, 8)
                val producer = Producer(29)
                val producerHolder = ProducerHolder(producer)
                val contentResolver = services.contentResolver
                val contentSource = ContentSource(contentResolver)
                val option = Option(28)
                // This is a separate ContentSource over the same resolver, filling a different
                // DeviceInfo slot.
                val secondContentSource = ContentSource(contentResolver)
                val packageSource = ServiceSource(services.packageManager, 20)
                val sensorSource = SourceReader(services.sensorManager)
                val userSource = ServiceSource(services.userManager, 22)
                val deviceInfo = DeviceInfo(
                    packageSource,
                    sensorSource,
                    userSource,
                    identifier,
                    services.infoSource,
                    services.rangeSettings,
                    producerHolder,
                    contentSource,
                    option,
                    secondContentSource,
                    services.sourceChain,
                    services.option,
                    services.extraStore,
                    services.valueChain,
                    services.state,
                    services.resultChain,
                    services.serviceSource,
                    services.primaryAdapter,
                    services.fallbackAdapter,
                    services.handler,
                    services.producerSource
                )
                // Unlike `chain` above, this Chain(4, …) has null in place of the store link, and
                // it feeds the range chain that the pipeline uses.
                val emptyChain = Chain(4, mainStore, null)
                val rangeSettings = RangeSettings(services.label, key, services.range, 19, false)
                val rangeChain = Chain(3, emptyChain, rangeSettings)
                val storeReader = StoreReader(localStore)
                val storeSource = SourceReader(storeReader, 20)
                val pipeline = Pipeline(rangeChain, services.fileLocation, storeSource, services.storage)
                DeviceClient(requestSpec, deviceInfo, pipeline, services.mainStore, services.primaryAdapter)
            }

            3 -> {
                // `directory` must be non-null or `!!` throws; the path joins it to the name in
                // `argument` with "/".
                val dir =  "${(target as FileLocation).directory!!}/${argument as String}"
                val file = File(dir)
                // A missing file is returned as a ReadFailure holding FileNotFoundException, not
                // thrown; otherwise the whole file is read into memory.
                when (!file.exists()) {
                    true -> {
                        ReadFailure(FileNotFoundException())
                    }
                    else -> {
                        ReadSuccess(file.readBytes())
                    }
                }
            }

            4 -> {
                // Maps the digest of the text onto a value inside the range.
                val range = target as IntRange
                // An empty range throws before hashing. Otherwise the UTF-8 bytes are digested,
                // their signed values are summed, and floorMod by the range size keeps the offset
                // between 0 and size−1 even for a negative sum; e.g. range 10..14 and sum −7 give
                // floorMod(−7, 5) = 3, so the result is 13.
                when {
                    range.isEmpty() -> throw IllegalArgumentException("Failed requirement.")
                    else -> range.first + (Math.floorMod(MessageDigest.getInstance((HashType.DEFAULT.algorithm()))
                            .digest((argument as String).toByteArray(Charsets.UTF_8))
                            .map(Byte::toInt).sum(),
                        when (range.isEmpty()) {
                            true -> 0
                            else -> range.last - range.first + 1
                        }))
                }
            }

            5 -> {
                val effect = target as androidx.fragment.app.SeekableTransition
                // Logging happens only when FragmentManager's verbose level (2) is enabled (its check is
                // package-private in this fragment version).
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Animating to start")
                }
                // `animator` must be non-null here, or `!!` throws.
                effect.seeker.animateToStart(effect.animator!!, androidx.fragment.app.TransitionStartReached(1, effect, argument as ViewGroup))
                // This branch runs only for its effect, so it returns Unit.
                Unit
            }

            else -> {
                // Every kind other than 0–5, negatives included, lands here; the bare cast
                // smart-casts `target` to Context. Only a File object is returned: for a store
                // named "settings" it points to filesDir/datastore/settings.preferences_pb, and
                // nothing is created on disk.
                target as Context
                "${(argument as StoreName).name}.preferences_pb".let { fileName ->
                    File(target.applicationContext.filesDir, "datastore/$fileName")
                }
            }
        }
    }
}
