/*
 * Groups unrelated helpers in one class: a transcoder that turns a GIF resource's buffered data
 * into a byte-array resource, a config supplier, a trace-depth counter, attribute id arrays and
 * two collection-to-array routines. Both routines walk the collection's iterator rather than
 * trusting size(). They shrink the result when fewer elements arrive and grow it by half when more
 * do, so the elements returned are exactly those iterated.
 */
package app.util

import app.bytes.ByteBufferFiles
import app.bytes.BytesResource
import app.engine.ResourceHandle
import app.gif.GifImage
import app.load.EncodeOptions
import app.load.ResourceTranscoder
import app.measurement.ExtraFlags
import app.metrics.ConfigKey
import app.metrics.ConfigSupplier
import app.metrics.SettingKeys
import com.google.android.material.shape.ShapePath
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import java.lang.reflect.Array as ReflectArray

open class CollectionUtils : ResourceTranscoder<GifImage, ByteArray>, ConfigSupplier {

    override fun transcode(resource: ResourceHandle<GifImage>, options: EncodeOptions): ResourceHandle<ByteArray> {
        val buffer: ByteBuffer = resource.get().state.frameLoader.decoder.data.asReadOnlyBuffer()
        val bufferRef: AtomicReference<*> = ByteBufferFiles.BUFFER_REF
        val safeArray = if (!buffer.isReadOnly && buffer.hasArray()) {
            ByteBufferFiles.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        // A backing array that spans exactly from offset 0 to its full length is returned as is,
        // without copying.
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            bytes = buffer.array()
        } else {
            // A second view is moved to position 0 so the decoder buffer's own position is
            // untouched; limit() bytes are then copied, from index 0 up to the limit, wherever the
            // position was.
            val copy = buffer.asReadOnlyBuffer()
            bytes = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            copy.get(bytes)
        }
        return BytesResource(bytes)
    }

    override fun getValue(): Any {
        val baseKey: ConfigKey = SettingKeys.BASE_KEY
        return ExtraFlags.HOLDER.get().mapSetting()
    }

    fun drawPath(path: ShapePath?, first: Float, second: Float, third: Float) {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        var traceDepth = 0

        @JvmField
        val instance = CollectionUtils()

        @JvmField
        val EMPTY_ARRAY = arrayOf<Any?>()

        @JvmField
        val THEME_ATTRS = intArrayOf(com.karumi.dexter.R.attr.keylines, com.karumi.dexter.R.attr.statusBarBackground)

        @JvmField
        val LAYOUT_ATTRS = intArrayOf(
                android.R.attr.layout_gravity,
                com.karumi.dexter.R.attr.layout_anchor,
                com.karumi.dexter.R.attr.layout_anchorGravity,
                com.karumi.dexter.R.attr.layout_behavior,
                com.karumi.dexter.R.attr.layout_dodgeInsetEdges,
                com.karumi.dexter.R.attr.layout_insetEdge,
                com.karumi.dexter.R.attr.layout_keyline)

        @JvmStatic
        fun endSection(section: String?): Float {
            // Each call removes one level of depth but never goes below zero; the section name is
            // unused and 0 is always returned.
            if (traceDepth > 0) {
                traceDepth -= 1
            }
            return 0f
        }

        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            // A reported size of 0, or an iterator that yields nothing, gives the shared
            // EMPTY_ARRAY.
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any>(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        // Example: size() reports 2 but three elements come, so after the second
                        // element next is 2 with more left, newSize is (2*3+1) ushr 1 = 3, and the
                        // third element fits; if size() reports 3 and only two come, the else
                        // branch returns a copy of length 2.
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // The collection yielded more elements than it reported: grow by half
                            var newSize = (next * 3 + 1) ushr 1
                            // When next*3+1 passes 32 bits, the unsigned shift gives a value no
                            // larger than next, so the size is pinned at 2147483645;
                            // OutOfMemoryError is thrown once next has already reached that cap.
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
            }
            return EMPTY_ARRAY
        }

        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            // The caller's array is filled when it is large enough; otherwise a new array of the
            // same component type is made. With nothing to copy, only slot 0 of a non-empty array
            // is nulled.
            val size = collection.size
            if (size == 0) {
                if (array.isNotEmpty()) {
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // The collection yielded more elements than it reported: grow by half
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = result.copyOf(newSize)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array had room to spare, the slot just after the
                            // last element is nulled to mark the end, e.g. two elements in a
                            // length-5 array leave null at index 2; next is below the array size
                            // here, so the write stays in bounds.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return result.copyOf(next)
                        }
                        index = next
                    }
                }
                // Reached when size() was non-zero but the iterator gave nothing, which is handled
                // like an empty collection.
                if (array.isNotEmpty()) {
                    array[0] = null
                }
            }
            return array
        }
    }
}
