// The coroutine helpers below work on the runtime's internal continuation classes
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.crypto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Display
import com.obleno.recordlib.service.util.TakeMicStatus
import com.lorvavan.live.R
import com.lorvavan.videochat.fragment.VideoChatPrepareFragment
import app.bridge.appendDecoded
import app.bridge.ChatUtils
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import ox.BooleanCallback
import app.ui7.FloatingActivity
import app.transform.ResourceEncoder
import w2.j_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.io.Reader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import app.resource.ResourceHelper
import app.log.FileLogger
import codec.DecoderHolder
import app.context.AppGlobals
import app.exec.MainThread2
import app.text.CommonHelper
import app.analytics3.ParcelWriter
import app.messaging.CodeMapper
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.jvm.internal.TypeIntrinsics
import kotlin.reflect.KClass
import app.event.PageRange

/**
 * Holds a small listener object and, in its companion, a large set of unrelated static helpers. An
 * instance logs failed tasks as warnings, turns a successful task result into a Bundle (or an
 * IOException on failure), and acts as a no-op toggle callback. The companion keeps the
 * application context and default display that init stores once; getDisplayRotation needs init to
 * have run first. Its helpers cover JSON output (toJsonValue and beanToJson call each other
 * recursively), URL encoding and query parsing, text trimming, bitmap cropping and decoding, and
 * coroutine plumbing, where startCoroutineSafely builds a coroutine with createCoroutineWithValue,
 * intercepts it and resumes it.
 */
open class ErrorReporter() : ResourceEncoder, Continuation<Any?, Any?>, BooleanCallback,
    OnFailureListener {

    constructor(fragment: VideoChatPrepareFragment) : this()

    /**
     * Logs the failure at Log.WARN priority (5) under this class's simple name, with the
     * exception's toString appended to the message.
     */
    override fun onFailure(e: Exception) {
        Log.println(5, ErrorReporter::class.java.simpleName, String.format("Could not sync active asset packs. %s", e))
    }

    override fun encode(data: Any, stream: OutputStream): Boolean {
        val bitmap = data as j_2<*>
        return false
    }

    /**
     * Unwraps a finished task: a successful result is cast to Bundle, so a non-Bundle result
     * throws ClassCastException; any other outcome throws IOException("SERVICE_NOT_AVAILABLE")
     * with the task's exception as cause.
     */
    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return task.result as Bundle
        }
        if (Log.isLoggable("Rpc", 3)) {
            val length = task.exception.toString().length
            StringBuilder(length + 22)
        }
        throw IOException("SERVICE_NOT_AVAILABLE", task.exception)
    }

    override fun onToggle(state: Boolean) {}

    override fun getId(): String {
        return ""
    }

    companion object {
        @JvmField
        val INSTANCE: ErrorReporter = ErrorReporter()

        @JvmField
        val DEFAULT_INSTANCE: ErrorReporter = ErrorReporter()

        @JvmField
        var initialized = false

        @JvmField
        var taskExecutor: CodeMapper? = null

        @JvmField
        var display: Display? = null

        @JvmField
        var appContext: Context? = null

        @JvmField
        var cacheContext: Context? = null

        @JvmField
        var context: Context? = null

        /** Keeps the application context and the default display, once. */
        @JvmStatic
        fun init(context: Context) {
            if (initialized) return
            initialized = true
            // The application context is kept instead of the passed one, so a short-lived Activity
            // given here is not held by this static field.
            appContext = context.applicationContext
            display = (context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay
        }

        /**
         * Maps the display's Surface rotation constant to degrees: 1 gives 90, 2 gives 180, 3
         * gives 270, and anything else gives 0. It throws NullPointerException if init has not
         * stored a display yet.
         */
        @JvmStatic
        fun getDisplayRotation(): Int {
            val rotation = display!!.rotation
            if (rotation == 1) return 90
            if (rotation == 2) return 180
            return if (rotation == 3) 270 else 0
        }

        /**
         * A 40-entry table: indexes 0 to 2 hold '*', index 3 a space, 4 to 13 the digits and 14 to
         * 39 the letters A to Z; LOWER_ALPHABET_CHARS has the same layout with lower-case letters.
         */
        @JvmField
        val UPPER_ALPHABET_CHARS = charArrayOf(
            '*', '*', '*', ' ', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
        )

        @JvmField
        val PUNCTUATION_CHARS = charArrayOf(
            '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/', ':',
            ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_'
        )

        @JvmField
        val LOWER_ALPHABET_CHARS = charArrayOf(
            '*', '*', '*', ' ', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
        )

        /**
         * Points to the same array object as PUNCTUATION_CHARS, so writing to an element of one
         * changes the other.
         */
        @JvmField
        val PUNCTUATION_COPY = PUNCTUATION_CHARS

        /**
         * 32 entries: a backtick, A to Z, then '{', '|', '}', '~' and the DEL character.
         */
        @JvmField
        val BACKTICK_TO_DEL_CHARS = charArrayOf(
            '`', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
            'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '{', '|', '}', '~', '\u007f'
        )

        /**
         * A listener whose onFailure only logs the exception as a warning, for callers that need a
         * failure handler with no other action.
         */
        @JvmField
        val FALLBACK_CALLBACK: OnFailureListener = ErrorReporter()

        // XORs the data bytes with the repeating key and reads them as UTF-8
        private fun decodeXor(data: ByteArray, key: ByteArray): String {
            var k = 0
            var v = 0
            while (k < data.size) {
                if (v >= key.size) v = 0
                data[k] = (data[k].toInt() xor key[v].toInt()).toByte()
                k++
                v++
            }
            return String(data, StandardCharsets.UTF_8)
        }

        @JvmStatic
        fun prefixTransportTag(tag: String?): String {
            return CommonHelper.concatStrings("TransportRuntime.", tag)
        }

        @JvmStatic
        fun buildMicStatusMessage(takeMicStatus: TakeMicStatus?): String {
            var status = takeMicStatus
            // 参数合法性检测
            if (status == null) {
                status = TakeMicStatus.Unknown
            }
            val xmlString = ResourceHelper.getInstance().getString(R.string.akm)

            val key = byteArrayOf()
            val keyData = byteArrayOf(-24, 79)

            val klen = keyData.size
            val vlen = key.size
            var k = 0
            var v = 0

            while (k < vlen) {
                if (v >= klen) v = 0
                key[k] = (key[k++].toInt() xor keyData[v++].toInt()).toByte()
            }

            val decryptKey = String(key, StandardCharsets.UTF_8)
            return String.format(decryptKey, xmlString, status!!.code)
        }

        @JvmStatic
        fun newHashSetOf(vararg elements: Any?): HashSet<Any?> {
            val capacity = hashMapCapacity(elements.size)
            return elements.toCollection(HashSet<Any?>(capacity))
        }

        @JvmStatic
        fun <T> interceptedContinuation(receiver: kotlin.coroutines.Continuation<T>): kotlin.coroutines.Continuation<T> {
            return (receiver as? ContinuationImpl)?.intercepted() ?: receiver
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> = Collections.singletonList(element)

        @JvmStatic
        fun varargsToList(vararg elements: Any?): List<Any?> =
            if (elements.size > 0) elements.asList() else emptyList()

        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, lazyMessage: String?) {
            if (value != null) {
                return
            }
            val builder = StringBuilder()
            val key = byteArrayOf()
            val keyData = byteArrayOf(-39, 1)

            val klen = keyData.size
            val vlen = key.size
            var k = 0
            var v = 0

            while (k < vlen) {
                if (v >= klen) v = 0
                key[k] = (key[k++].toInt() xor keyData[v++].toInt()).toByte()
            }

            val decryptKey = String(key, StandardCharsets.UTF_8)

            val suffix = byteArrayOf()
            val suffixKey = byteArrayOf(8, 50)

            val slen = suffixKey.size
            val ulen = suffix.size
            var s = 0
            var u = 0

            while (s < ulen) {
                if (u >= slen) u = 0
                suffix[s] = (suffix[s++].toInt() xor suffixKey[u++].toInt()).toByte()
            }

            val decryptSuffix = String(suffix, StandardCharsets.UTF_8)
            throw NullPointerException(
                builder.append(decryptKey).append(lazyMessage).append(decryptSuffix).toString()
            )
        }

        @JvmStatic
        fun beanToJson(bean: Any): String {
            val methods: Array<Method> = bean.javaClass.methods
            // The starting capacity is 16 characters per method, a size guess only.
            val json = StringBuilder(methods.size shl 4)
            json.append('{')
            var name: String
            var value: Any?
            for (method in methods) {
                try {
                    name = method.name
                    if (name.startsWith("get")) {
                        name = name.substring(3)
                        var skipped = false
                        for (ignored in arrayOf("Class")) {
                            if (ignored == name) skipped = true
                        }
                        if (skipped) continue
                    } else if (name.startsWith("")) name = name.substring(2)
                    if (name.isNotEmpty() && name[0].isUpperCase() && method.parameterTypes.size == 0) {
                        if (name.length == 1) {
                            name = name.lowercase(Locale.getDefault())
                        } else if (!name[1].isUpperCase()) {
                            name = (name.substring(0, 1)
                                .lowercase(Locale.getDefault())) + name.substring(1)
                        }
                        value = method.invoke(bean)
                        json.append('"')
                            .append(name)
                            .append('"')
                            .append(':')
                            .append(toJsonValue(value))
                            .append(',')
                    }
                } catch (e: Exception) {
                    throw RuntimeException(
                        ParcelWriter.builderOf("在将bean封装成JSON格式时异常：").append(e.message).toString(), e
                    )
                }
            }

            // A length of 1 means only '{' was written, so no property was found and the bean's
            // own toString is returned; otherwise the trailing comma is replaced by the closing
            // brace.
            return if (json.length == 1) bean.toString() else {
                json.setCharAt(json.length - 1, '}')
                json.toString()
            }
        }

        @JvmStatic
        fun simplifyList(list: List<Any?>): List<Any?> =
            when (list.size) {
                0 -> emptyList()
                1 -> singletonListOf(list[0])
                else -> list
            }

        @JvmStatic
        fun decomposeDate(julianDay: Int, dateType: Int, date: IntArray) {
            // Splits the two-byte value into three digits of base 1600 / 40
            val tmp = dateType + (julianDay shl 8) - 1
            date[0] = tmp / 1600
            date[1] = (tmp - date[0] * 1600) / 40
            date[2] = tmp - (date[0] * 1600 + date[1] * 40)
        }

        @JvmStatic
        fun encodeUrlComponent(content: String?): String {
            content ?: return ""
            val sb = StringBuilder()
            val s: String = urlEncode(content)
            val length: Int = s.length
            var i = 0
            while (i < length) {
                when (val ch: Char = s[i]) {
                    '+' -> {
                        sb.append("%20")
                    }
                    '*' -> {
                        sb.append("")
                    }
                    '%' -> {
                        // A '%' needs two characters after it to be checked for "%7E"; skipping
                        // two more places moves past the whole escape, and the i++ at the end of
                        // the loop moves past the '%'.
                        if (i + 2 < length) {
                            val k1: Char = s[i + 1]
                            val k2: Char = s[i + 2]
                            if (k1 == '7' && k2 == 'E') {
                                sb.append('~')
                                i += 2
                            } else {
                                sb.append(ch)
                            }
                        } else {
                            sb.append(ch)
                        }
                    }
                    else -> {
                        sb.append(ch)
                    }
                }
                i++
            }

            return sb.toString()
        }

        @JvmStatic
        fun appendToList(list: Any?, element: Any?): Any? {
            return if (list == null) element else if (list is ArrayList<*>) {
                (list as ArrayList<Any?>).add(element)
                list
            } else {
                ArrayList<Any?>(4).apply {
                    add(list)
                    add(element)
                }
            }
        }

        @Throws(IOException::class)
        @JvmStatic
        fun readFully(from: Reader): String {
            val buffer = StringWriter()
            val data = CharArray(8192)
            var nRead: Int
            while (from.read(data).also { nRead = it } >= 0) {
                buffer.write(data, 0, nRead)
            }
            return buffer.toString()
        }

        @JvmStatic
        fun normalizeSpaces(input: String?): String? {
            if (TextUtils.isEmpty(input)) {
                return input
            }

            val out = trimNonBreakingSpaces(input!!.trim { it <= ' ' })!!
            val split = out.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            // One part means the text had no inner space, so the trimmed text is already the
            // answer.
            if (split.size == 1) {
                return out
            }

            val builder = StringBuilder()
            for (i in split.indices) {
                if (TextUtils.isEmpty(split[i])) {
                    continue
                }

                builder.append(split[i] + " ")
            }

            return builder.toString().trim()
        }

        @JvmStatic
        fun logDebugInfo(param1: Int, param2: Int, param3: String?) {
            AppGlobals.recordStat(param1, param2, param3)
            val key = byteArrayOf()
            val decoder = DecoderHolder.decoder
            val tag = decoder.decode(key, byteArrayOf())
            val builder = StringBuilder()
            ChatUtils.appendDecodedNumber(decoder, byteArrayOf(), byteArrayOf(), builder, param1)
            ChatUtils.appendDecodedNumber(decoder, byteArrayOf(), byteArrayOf(), builder, param2)
            val str2 = appendDecoded(decoder, byteArrayOf(), byteArrayOf(), builder, param3)
            FileLogger.getInstance().postLogLine("[" + tag + "]/ " + str2)
        }

        @JvmStatic
        fun singletonSetOf(element: Any?): Set<Any?> = Collections.singleton(element)

        @JvmStatic
        fun setOfVarargs(vararg elements: Any?): Set<Any?> =
            if (elements.size > 0) elements.toSet() else emptySet()

        @JvmStatic
        fun startCoroutineSafely(
            receiver: Function2<Any?, kotlin.coroutines.Continuation<Any?>, Any?>,
            value: Any?,
            callback: kotlin.coroutines.Continuation<Any?>,
            onCancellation: Function1<Throwable, Unit>?,
            mask: Int
        ) {
            try {
                interceptedContinuation(createCoroutineWithValue(receiver, value, callback)).resumeWith(Result.success(Unit))
            } catch (cause: Throwable) {
                callback.resumeWith(Result.failure(cause))
            }
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun runCoroutineBlock(
            coroutine: AbstractCoroutine<Any?>,
            subject: Any?,
            block: Function2<Any?, kotlin.coroutines.Continuation<Any?>, Any?>?
        ): Any? {
            // the coroutine is linked to its parent job when it is built
            val completion: Any? = try {
                if (block == null) {
                    val message = byteArrayOf()
                    val messageKey = byteArrayOf(25, -69)
                    var k = 0
                    var v = 0
                    while (k < 90) {
                        if (v >= 2) v = 0
                        message[k] = (message[k].toInt() xor messageKey[v].toInt()).toByte()
                        k++
                        v++
                    }
                    throw NullPointerException(String(message, StandardCharsets.UTF_8))
                }
                // Checks that block really takes two parameters before it is invoked as a
                // Function2.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)
                block.invoke(subject, coroutine)
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
            var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
            // A suspended block completes later through its continuation, so the coroutine is only
            // completed here when a value came back directly.
            if (completion !== outcome) {
                val result: Any? = coroutine.makeCompletingOnce(completion)
                // COMPLETING_WAITING_CHILDREN means child jobs are still running, so the caller
                // keeps COROUTINE_SUSPENDED; otherwise an exceptional state rethrows its cause and
                // a normal one is unboxed to the plain value.
                if (result !== COMPLETING_WAITING_CHILDREN) {
                    if (result is CompletedExceptionally) {
                        throw result.cause
                    }
                    outcome = result.unboxState()
                }
            }
            return outcome
        }

        @JvmStatic
        fun rethrowIfFatal(t: Throwable) {
            if (t is VirtualMachineError) throw t
            if (t is ThreadDeath) throw t
            if (t is LinkageError) throw t
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun coroutineToString(receiver: kotlin.coroutines.Continuation<*>): String {
            if (receiver is DispatchedContinuation<*>) {
                return receiver.toString()
            }
            val result: Result<String> = try {
                Result.success(receiver.toString() + "@" + identityHashHex(receiver))
            } catch (t: Throwable) {
                Result.failure(t)
            }
            return if (result.exceptionOrNull() != null) {
                receiver.javaClass.name + "@" + identityHashHex(receiver)
            } else {
                result.getOrThrow()
            }
        }

        @JvmStatic
        fun toJsonValue(value: Any?): String {

            // 1.null
            if (value == null) return "null"

            // 2.string
            if (value is String) {
                val string = value
                val stringLen: Int = string.length
                val buf = StringBuilder(stringLen + 20)
                buf.append('"')
                for (i in 0 until stringLen) {
                    val ch: Char = string[i]
                    // Quotes, backslashes and forward slashes are escaped with a backslash, so
                    // a/"b" becomes "a\/\"b".
                    when (ch) {
                        '"' -> buf.append("\\\"")
                        '\\' -> buf.append("\\\\")
                        '/' -> buf.append("\\/")
                        '\b' -> buf.append("")
                        '\u000c' -> buf.append("")
                        '\n' -> buf.append("")
                        '\r' -> buf.append("")
                        '\t' -> buf.append("")
                        else -> buf.append(ch)
                    }
                }
                buf.append('"')
                return buf.toString()
            }

            // 3.bool
            if (value is Boolean) return value.toString()

            // 4.number
            if (value is Number) return value.toString()

            // 5.map
            if (value is Map<*, *>) {
                val map = value
                if (map.isEmpty()) return "{}"
                val json = StringBuilder(map.size shl 4)
                json.append('{')
                // Keys are written with their toString between quotes and are not escaped; values
                // go through toJsonValue. The trailing comma is then replaced by '}'.
                for (k in map.keys) {
                    val v = map[k]
                    json.append('"').append(k).append('"').append(':')
                        .append(toJsonValue(v))
                        .append(',')
                }
                json.setCharAt(json.length - 1, '}')
                return json.toString()
            }
            // Collections are copied to an array so they share the array branch, and a Set comes
            // out as a JSON array.
            if (value is Collection<*>) return toJsonValue(value.toTypedArray())

            // 6.array
            if (value is Array<*>) {
                val array = value as Array<*>
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (o in array) json.append(toJsonValue(o)).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            // Each primitive array type needs its own branch because none of them is an Array<*>;
            // an empty array gives "[]" before the trailing comma is replaced.
            if (value is IntArray) {
                val array = value as IntArray
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (i in array) json.append(Integer.toString(i)).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            if (value is BooleanArray) {
                val array = value as BooleanArray
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (i in array) json.append(java.lang.Boolean.toString(i)).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            if (value is LongArray) {
                val array = value
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (i in array) json.append(i.toString()).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            if (value is FloatArray) {
                val array = value
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (`val` in array) json.append(java.lang.Float.toString(`val`)).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            if (value is DoubleArray) {
                val array = value
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (`val` in array) json.append(java.lang.Double.toString(`val`)).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            if (value is ShortArray) {
                val array = value
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (`val` in array) json.append(`val`.toString()).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }
            if (value is ByteArray) {
                val array = value
                if (array.isEmpty()) return "[]"
                val json = StringBuilder(array.size shl 4)
                json.append('[')
                for (i in array) json.append(java.lang.Byte.toString(i)).append(',')
                json.setCharAt(json.length - 1, ']')
                return json.toString()
            }

            // 7.bean
            return beanToJson(value)
        }

        @JvmStatic
        fun firstEntryAsMap(map: Map<Any?, Any?>): Map<Any?, Any?> =
            with(map.entries.iterator().next()) { Collections.singletonMap(key, value) }

        @JvmStatic
        fun trimNonBreakingSpaces(input: String?): String? {
            if (TextUtils.isEmpty(input)) {
                return input
            }
            val chars = input!!.toCharArray()

            var begin = 0
            var end = chars.size - 1
            while (end >= begin && (chars[begin] == '\u3000' || chars[begin] == '\u00a0')) {
                begin++
            }
            while (end >= begin && (chars[end] == '\u3000' || chars[end] == '\u00a0')) {
                end--
            }
            return String(chars, begin, end - begin + 1)
        }

        @JvmStatic
        fun withJobContext(parent: CoroutineContext): CoroutineScope {
            return CoroutineScope(
                if (parent.get(Job.Key) == null) parent.plus(Job()) else parent
            )
        }

        @JvmStatic
        fun wrapByteDiff(data: Int, seed: Int): Int {
            val DATA_LEN = 0xff
            val OFFSET = 0x95
            val ONE = 1
            val ZERO = 0
            val diff = seed * OFFSET % DATA_LEN + ONE
            var decryptData = data - diff
            if (decryptData >= ZERO) {
                return decryptData
            }
            decryptData += DATA_LEN + ONE
            return decryptData
        }

        @JvmStatic
        fun urlDecode(content: String?): String {
            if (content == null) {
                return ""
            }
            return try {
                URLDecoder.decode(content, "UTF8")
            } catch (ex: UnsupportedEncodingException) {
                throw RuntimeException(ex.message, ex)
            }
        }

        @JvmStatic
        fun getBytesOrNull(it: String, charsetName: String): ByteArray? {
            return try {
                (it as java.lang.String).getBytes(charsetName)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun urlEncode(content: String?): String {
            if (content == null) {
                return ""
            }
            return try {
                URLEncoder.encode(content, "UTF8")
            } catch (ex: UnsupportedEncodingException) {
                throw RuntimeException(ex.message, ex)
            }
        }

        @JvmStatic
        fun throwLocalPropertyUnsupported(): Nothing {
            throw UnsupportedOperationException("Not supported for local property reference.")
        }

        @JvmStatic
        fun addSuppressedException(thisRef: Throwable, exception: Throwable) {
            if (thisRef !== exception) {
                thisRef.addSuppressed(exception)
            }
        }

        @JvmStatic
        fun newArrayListOf(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.size == 0) ArrayList() else ArrayList(elements.asList())
        }

        @JvmStatic
        fun encodeWithHeader(text: String, charsetName: String): ByteArray? {
            return try {
                val bytes = getBytesOrNull(text, charsetName)!!
                val result = ByteArray(bytes.size + 2)
                result[0] = 1
                result[1] = 1
                System.arraycopy(bytes, 0, result, 2, bytes.size)
                result
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun cancelJobIfPresent(context: CoroutineContext, cause: CancellationException?, mask: Int, marker: Any?) {
            context.get(Job.Key)?.cancel(null)
        }

        @Throws(IOException::class)
        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (finallyException: Throwable) {
                        addSuppressedException(cause, finallyException)
                    }
                }
            }
        }

        @JvmStatic
        fun buildChannelInfo(type: Int): PageRange? {
            val title: String?
            val subTitle: String?
            val topLogo: Int
            val bottomLogo: Int
            val bgLogo: Int
            val iType = type
            when (iType) {
                101 -> {
                    title = ResourceHelper.getInstance().getString(R.string.xq)
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(4, -110))
                    topLogo = R.drawable.ask
                    bottomLogo = R.drawable.asd
                    bgLogo = R.drawable.or
                }
                102 -> {
                    title = ResourceHelper.getInstance().getString(R.string.xr)
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(-77, -46))
                    topLogo = R.drawable.asl
                    bottomLogo = R.drawable.afx
                    bgLogo = R.drawable.or
                }
                103 -> {
                    title = decodeXor(byteArrayOf(), byteArrayOf(24, -3))
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(-96, -119))
                    topLogo = R.drawable.asi
                    bottomLogo = R.drawable.asb
                    bgLogo = R.drawable.or
                }
                104 -> {
                    title = ResourceHelper.getInstance().getString(R.string.xt)
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(73, -97))
                    topLogo = R.drawable.ash
                    bottomLogo = R.drawable.ash
                    bgLogo = R.drawable.kh
                }
                105 -> {
                    title = decodeXor(byteArrayOf(), byteArrayOf(-20, 113))
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(113, 118))
                    topLogo = R.drawable.asf
                    bottomLogo = R.drawable.ary
                    bgLogo = R.drawable.or
                }
                108 -> {
                    title = decodeXor(byteArrayOf(), byteArrayOf(-11, 91))
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(126, 121))
                    topLogo = R.drawable.asc
                    bottomLogo = R.drawable.aru
                    bgLogo = R.drawable.ke
                }
                110 -> {
                    title = decodeXor(byteArrayOf(), byteArrayOf(-62, -63))
                    subTitle = decodeXor(byteArrayOf(), byteArrayOf(28, -56))
                    topLogo = R.drawable.asg
                    bottomLogo = R.drawable.arz
                    bgLogo = R.drawable.or
                }
                112 -> {
                    title = decodeXor(
                        byteArrayOf(),
                        byteArrayOf(-111, -118)
                    )
                    subTitle = decodeXor(
                        byteArrayOf(),
                        byteArrayOf(-82, 51)
                    )
                    topLogo = R.drawable.ase
                    bottomLogo = R.drawable.arx
                    bgLogo = R.drawable.or
                }
                301 -> {
                    title = null
                    subTitle = null
                    topLogo = 0
                    bottomLogo = 0
                    bgLogo = 0
                }
                else -> return null
            }
            // The constructor takes the type first, then the top and bottom logos, the title and
            // subtitle, and the background last.
            return PageRange(iType, topLogo, bottomLogo, title, subTitle, bgLogo)
        }

        @JvmStatic
        fun createUninterceptedCoroutine(
            receiver: Function1<kotlin.coroutines.Continuation<Any?>, Any?>,
            completion: kotlin.coroutines.Continuation<Any?>
        ): kotlin.coroutines.Continuation<Unit> {
            return when (receiver) {
                is BaseContinuationImpl -> receiver.create(completion)
                else -> {
                    val context = completion.context
                    // The empty context gets the restricted base class, which is meant for
                    // restricted suspension and has no interceptor; a non-empty context uses
                    // ContinuationImpl so it can be intercepted and dispatched.
                    if (context === EmptyCoroutineContext)
                        object : RestrictedContinuationImpl(completion as kotlin.coroutines.Continuation<Any?>) {
                            private var label = 0

                            override fun invokeSuspend(result: Result<Any?>): Any? =
                                when (label) {
                                    0 -> {
                                        label = 1
                                        result.getOrThrow()
                                        receiver.invoke(this)
                                    }
                                    1 -> {
                                        label = 2
                                        result.getOrThrow()
                                    }
                                    else -> {
                                        error("This coroutine had already completed")
                                    }
                                }
                        }
                    else
                        object : ContinuationImpl(completion as kotlin.coroutines.Continuation<Any?>, context) {
                            private var label = 0

                            override fun invokeSuspend(result: Result<Any?>): Any? =
                                when (label) {
                                    0 -> {
                                        label = 1
                                        result.getOrThrow()
                                        receiver.invoke(this)
                                    }
                                    1 -> {
                                        label = 2
                                        result.getOrThrow()
                                    }
                                    else -> {
                                        error("This coroutine had already completed")
                                    }
                                }
                        }
                }
            }
        }

        @JvmStatic
        fun createCoroutineWithValue(
            receiver: Function2<Any?, kotlin.coroutines.Continuation<Any?>, Any?>,
            value: Any?,
            completion: kotlin.coroutines.Continuation<Any?>
        ): kotlin.coroutines.Continuation<Unit> {
            return when (receiver) {
                is BaseContinuationImpl -> receiver.create(value, completion)
                else -> {
                    val context = completion.context
                    return if (context === EmptyCoroutineContext) {
                        object : RestrictedContinuationImpl(completion as kotlin.coroutines.Continuation<Any?>) {
                            private var label = 0

                            override fun invokeSuspend(result: Result<Any?>): Any? {
                                when (label) {
                                    0 -> {
                                        label = 1
                                        result.getOrThrow()
                                        return receiver.invoke(value, this)
                                    }
                                    1 -> {
                                        label = 2
                                        return result.getOrThrow()
                                    }
                                    else -> error("This coroutine had already completed")
                                }
                            }
                        }
                    } else {
                        object : ContinuationImpl(completion as kotlin.coroutines.Continuation<Any?>, context) {
                            private var label = 0

                            override fun invokeSuspend(result: Result<Any?>): Any? {
                                when (label) {
                                    0 -> {
                                        label = 1
                                        result.getOrThrow()
                                        return receiver.invoke(value, this)
                                    }
                                    1 -> {
                                        label = 2
                                        return result.getOrThrow()
                                    }
                                    else -> error("This coroutine had already completed")
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun centerCropBitmap(oldBitmap: Bitmap?, newBitmapSize: Int): Bitmap? {
            if (oldBitmap == null || newBitmapSize <= 0) {
                return null
            }

            // When either side is already no larger than the target, the original is returned
            // unscaled and uncropped, so the result may not be square.
            if (oldBitmap.width <= newBitmapSize || oldBitmap.height <= newBitmapSize) {
                return oldBitmap
            }
            val size = oldBitmap.width.coerceAtLeast(oldBitmap.height)

            val minSize = oldBitmap.width.coerceAtMost(oldBitmap.height)
            val reply = size * newBitmapSize / minSize
            val newBitmapWidth: Int
            val newBitmapHeight: Int
            if (oldBitmap.width > oldBitmap.height) {
                newBitmapWidth = reply
                newBitmapHeight = newBitmapSize
            } else {
                newBitmapWidth = newBitmapSize
                newBitmapHeight = reply
            }

            val bitmap: Bitmap
            // Scaling or cropping failures, such as running out of memory, give null instead of
            // throwing.
            bitmap = try {
                Bitmap.createScaledBitmap(oldBitmap, newBitmapWidth, newBitmapHeight, true)
            } catch (e: Exception) {
                return null
            }

            val diffWidth = (newBitmapWidth - newBitmapSize) / 2
            val diffHeight = (newBitmapHeight - newBitmapSize) / 2
            return try {
                Bitmap.createBitmap(bitmap, diffWidth, diffHeight, newBitmapSize, newBitmapSize)
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun logFormatted(tag: String?, message: String, arg: Any?) {
            prefixTransportTag(tag)
            String.format(message, arg)
        }

        @JvmStatic
        fun decodeBitmapFromUri(context: Context?, uri: Uri?): Bitmap? {
            return context?.let { ctx ->
                uri?.let { nonNullUri ->
                    try {
                        val stream = ctx.contentResolver.openInputStream(nonNullUri)
                        BitmapFactory.decodeStream(stream)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                }
            }
        }

        @JvmStatic
        fun equalsIntString(string: String?, i: Int): Boolean {
            return null != string && i.toString().equals(string, true)
        }

        @JvmStatic
        fun getHandlerFor(context: Context?): Handler {
            if (context == null) {
                return MainThread2.getHandler()
            }
            return if (context is FloatingActivity) {
                context.handler
            } else {
                MainThread2.getHandler()
            }
        }

        @JvmStatic
        fun getSimpleClassName(any: Any): String {
            return any.javaClass.simpleName
        }

        @JvmStatic
        fun getStringArrayItem(didType: Int): String {
            if (didType <= 0) {
                return ""
            }
            val didTypes = ResourceHelper.getInstance().getStringArray(R.array.e)
            return if (didTypes == null || didTypes.isEmpty() || didType <= 0 || didType > didTypes.size) {
                ""
            } else didTypes[didType - 1]
        }

        @JvmStatic
        fun identityHashHex(receiver: Any): String {
            return java.lang.Integer.toHexString(System.identityHashCode(receiver))
        }

        @JvmStatic
        fun toJavaObjectType(receiver: KClass<*>): Class<*> {
            val jClass = receiver.java
            return if (!jClass.isPrimitive) {
                jClass
            } else {
                when (jClass.name) {
                    "int" -> Integer::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    "float" -> java.lang.Float::class.java
                    "long" -> java.lang.Long::class.java
                    "short" -> java.lang.Short::class.java
                    "byte" -> java.lang.Byte::class.java
                    "double" -> java.lang.Double::class.java
                    "char" -> Character::class.java
                    "void" -> Void::class.java
                    else -> jClass
                }
            }
        }

        @JvmStatic
        fun lastIndex(receiver: List<*>): Int {
            return receiver.size - 1
        }

        @JvmStatic
        fun getCancellableContinuation(
            continuation: kotlin.coroutines.Continuation<Any?>
        ): CancellableContinuation<Any?> {
            if (continuation !is DispatchedContinuation<Any?>) {
                return CancellableContinuationImpl(continuation, 2)
            }
            var reusable = continuation.claimReusableCancellableContinuation()
            if (reusable != null) {
                if (!reusable.resetStateReusable()) {
                    reusable = null
                }
                if (reusable != null) {
                    return reusable
                }
            }
            return CancellableContinuationImpl(continuation, 2)
        }

        @JvmStatic
        fun getDiskCacheDir(): String {
            var cachePath = decodeXor(byteArrayOf(78), byteArrayOf(97, 57))
            val context = AppGlobals.getContext()
            val media = decodeXor(byteArrayOf(), byteArrayOf(67, -29))

            if (media == Environment.getExternalStorageState()
                || (!Environment.isExternalStorageRemovable())
            ) {
                val externalCacheDir: File? = context.externalCacheDir
                if (externalCacheDir != null) {
                    cachePath = externalCacheDir.path
                }
            } else if (context.cacheDir != null) {
                cachePath = context.cacheDir.path
            }

            return cachePath
        }

        @JvmStatic
        fun parseQueryString(query: String?, isDecode: Boolean): TreeMap<String, String> {
            val result: TreeMap<String, String> = TreeMap()
            if (query == null) {
                return result
            }
            val params = query.split("&").dropLastWhile { it.isEmpty() }
            for (item in params) {
                // Dropping trailing empty parts turns "a=" into ["a"], so it is stored as a key
                // with an empty value rather than a two-part pair.
                val parts = item.split("=").dropLastWhile { it.isEmpty() }
                if (parts.size == 2) {
                    if (isDecode) {
                        result[urlDecode(parts[0])] = urlDecode(parts[1])
                    } else {
                        result[parts[0]] = parts[1]
                    }
                } else if (!TextUtils.isEmpty(parts[0])) {
                    if (isDecode) {
                        result[urlDecode(parts[0])] = ""
                    } else {
                        result[parts[0]] = ""
                    }
                }
            }
            return result
        }

        @JvmStatic
        fun hashMapCapacity(expectedSize: Int): Int =
            when {
                expectedSize < 0 -> expectedSize
                expectedSize < 3 -> expectedSize + 1
                expectedSize < 1073741824 -> ((expectedSize / 0.75F) + 1.0F).toInt()
                else -> Integer.MAX_VALUE
            }
    }

}
