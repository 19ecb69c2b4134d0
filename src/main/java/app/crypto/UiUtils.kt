/*
 * Screens incoming push payloads and hands the ones that pass to NotificationHelper, and keeps
 * shared UI, text, storage and math helpers in the companion object. onResult checks three things
 * in order: the message's check value against a per-session KvStore list, the notification
 * permission, then the content. If a check fails it logs a push event and returns; if all pass it
 * builds a field map for handlePushMessage. The companion keeps shared state: appContext, which
 * getAppContext and dpToPx need set first, a request counter, and three StringDecoder instances.
 * Its other helpers cover visibility propagation, resource text decoding through stripPrefix,
 * data-partition size through StatFs, and a combinatorial index built on combinations and sum.
 */
package app.crypto

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.config8.MainApplication
import app.callback2.ResultCallback
import com.lorvavan.audio.room.home.CreateRoomFragment
import app.common.EncodedStrings
import app.common.Logger2
import encoding.EncodedText
import app.util5.EventCallback
import flagconfig.FlagsProvider
import app.context.AppGlobals
import measurement.EventListener2
import measurement.Properties
import config.ConfigData
import app.notify.NotificationHelper
import app.data.ConfigHolder
import app.data.PageInfo
import app.bridge2.PermissionHelper
import app.session4.SessionManager
import app.storage.KvStore
import codec.DecoderHolder
import codec.StringDecoder
import tasks.SelriLioListener
import app.timing.Timing
import app.text.UiHelper
import app.util4.AppUtils
import widget.VisibilityAware
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import kotlin.math.sqrt

/**
 * UI helpers and push message handling.
 */
class UiUtils() : ResultCallback, EventListener2, EventCallback {

    /**
     * Takes a CreateRoomFragment but does not keep it, so the result behaves exactly like an
     * instance from the no-argument constructor.
     */
    constructor(fragment: CreateRoomFragment) : this()

    /**
     * Reads the current value from FlagsProvider, converts it with toInt and returns it as Any.
     */
    override fun zza(): Any {
        val flag = Properties.flag
        return FlagsProvider.instance.zza().value().toInt()
    }

    /**
     * Every event is ignored; this EventCallback implementation has no effect.
     */
    override fun onEvent(i: Int, o: Any?) {}


    /**
     * Rejections are logged as push events with code 5 and a reason code (2 for a saved check
     * value, 26 for disabled notifications, 4 for empty content), so handlePushMessage runs only
     * when all three checks pass.
     */
    override fun onResult(config: ConfigData) {
        val logger = Logger2.getInstance()
        val decoder = DecoderHolder.pushDecoder
        logger.logInfo(decoder.decode(byteArrayOf(), byteArrayOf()))
        // The store name ends with the current session id, so each session keeps its own list of
        // saved check values.
        val store =
            KvStore.create(
                MainApplication.instance.applicationContext,
                decoder.decode(byteArrayOf(), byteArrayOf()) + SessionManager.instance.getSessionId()
            )
        // a message whose check value is in the saved list is rejected
        var ok = true
        // Only a parsed mode of exactly 2 turns on the saved-list check; any other result leaves
        // ok true.
        val gatingEnabled = AppUtils.parseIntOrDefault(
            config.get(EncodedStrings.CHECK_MODE)
        ) == 2
        if (gatingEnabled) {
            val signingKey = config.get(EncodedStrings.CHECK_VALUE)
            // An empty or missing check value skips the lookup, so the message is not rejected on
            // this ground.
            if (!TextUtils.isEmpty(signingKey)) {
                val saved =
                    store.store.getString(decoder.decode(byteArrayOf(), byteArrayOf()), "")
                // Trailing empty pieces left by a trailing separator are dropped, so an empty
                // saved string becomes an empty list rather than one blank entry.
                val parts = saved!!.split(decoder.decode(byteArrayOf(), byteArrayOf()).toRegex())
                    .dropLastWhile { it.isEmpty() }
                // A list that is empty or starts with a blank entry is treated as having no saved
                // values.
                if (parts.isNotEmpty() && !TextUtils.isEmpty(parts[0])) {
                    for (part in parts) {
                        // Matching is exact string equality, and the first match ends the scan.
                        if (signingKey == part) {
                            ok = false
                            break
                        }
                    }
                }
            }
        }
        // Reached when the check value was found in the saved list; reason code 2 is logged and
        // the message goes no further.
        if (!ok) {
            val messageId = config.get(EncodedStrings.MESSAGE_ID)
            val version = config.version
            // XOR-decode the reason text
            val encoded = byteArrayOf()
            val mask = byteArrayOf(-57, -71)
            var index = 0
            var maskIndex = 0
            while (index < 30) {
                if (maskIndex >= 2) {
                    maskIndex = 0
                }
                encoded[index] = (encoded[index].toInt() xor mask[maskIndex].toInt()).toByte()
                index++
                maskIndex++
            }
            NotificationHelper.logPushEvent(
                messageId,
                5,
                version,
                config,
                2,
                String(encoded, StandardCharsets.UTF_8)
            )
            return
        }
        // Runs only after the saved-list check passes; reason code 26 marks a message dropped
        // because notifications are disabled.
        if (!PermissionHelper.isNotificationEnabled()) {
            val messageId = config.get(EncodedStrings.MESSAGE_ID)
            val version = config.version
            // XOR-decode the reason text
            val encoded = byteArrayOf()
            val mask = byteArrayOf(-104, 62)
            var index = 0
            var maskIndex = 0
            while (index < 39) {
                if (maskIndex >= 2) {
                    maskIndex = 0
                }
                encoded[index] = (encoded[index].toInt() xor mask[maskIndex].toInt()).toByte()
                index++
                maskIndex++
            }
            NotificationHelper.logPushEvent(
                messageId,
                5,
                version,
                config,
                26,
                String(encoded, StandardCharsets.UTF_8)
            )
            return
        }
        // The map carries each config field under a decoded key, plus the version and the whole
        // config object, for handlePushMessage to read.
        val data = HashMap<String, Any?>()
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.MESSAGE_ID)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.CONTENT)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.TITLE)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.DESCRIPTION)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.CHECK_MODE)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.NOTIFY_TYPE)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.STYLE)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.ICON)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.IMAGE)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.SOUND)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.EXTRAS)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.get(EncodedStrings.EXPIRE_TIME)
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config.version
        data[decoder.decode(byteArrayOf(), byteArrayOf())] = config
        // The content is read again here so an empty payload can be caught after the map is built.
        val dataStr = config.get(EncodedStrings.CONTENT)
        Logger2.getInstance().logInfo(decoder.decode(byteArrayOf(), byteArrayOf()) + dataStr)
        // Empty or null content is logged with reason code 4 and never reaches handlePushMessage.
        if (TextUtils.isEmpty(dataStr)) {
            NotificationHelper.logPushEvent(
                config.get(EncodedStrings.MESSAGE_ID),
                5,
                config.version,
                config,
                4,
                decoder.decode(byteArrayOf(), byteArrayOf())
            )
            return
        }
        decoder.decode(byteArrayOf(), byteArrayOf())
        decoder.decode(byteArrayOf(), byteArrayOf())
        System.currentTimeMillis()
        // Uses the application context from MainApplication, not an activity context, to handle
        // the message.
        NotificationHelper.handlePushMessage(
            MainApplication.instance.applicationContext,
            data,
            config
        )
    }

    companion object {
        /**
         * Shared instance built with the no-argument constructor.
         */
        @JvmField
        val instance = UiUtils()

        /**
         * Must be assigned before getAppContext or dpToPx is called; no assignment appears in this
         * class.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Throws NullPointerException with a message when appContext has not been set, rather than
         * returning null.
         */
        @JvmStatic
        fun getAppContext(): Context {
            return appContext ?: throw NullPointerException("UIUtils should init first")
        }

        /**
         * Passes [visibility] to every [VisibilityAware] view below [group] when it is
         * VISIBLE, INVISIBLE or GONE.
         */
        @JvmStatic
        fun applyVisibility(group: ViewGroup?, visibility: Int) {
            // A null group is a no-op.
            if (group == null) {
                return
            }
            val childCount = group.childCount
            for (index in 0 until childCount) {
                val childAt = group.getChildAt(index)
                // Recursion is depth-first, so a child that is both a ViewGroup and
                // VisibilityAware has its descendants notified before itself.
                if (childAt is ViewGroup) {
                    applyVisibility(childAt, visibility)
                }
                if (childAt is VisibilityAware) {
                    // Any visibility value other than the three View constants is not passed on.
                    if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
                        childAt.onVisibilityChanged(visibility)
                    }
                }
            }
        }

        /**
         * Looks up the page URL in the map and returns the config of the stored ConfigHolder; a
         * null map, missing key or null value gives null.
         */
        @JvmStatic
        fun findMapped(page: PageInfo, map: Map<String?, *>?): SelriLioListener? {
            if (map == null) return null
            val key = page.url
            if (map.containsKey(key)) {
                val holder = map[key] as ConfigHolder?
                if (holder != null) return holder.config
            }
            return null
        }

        /**
         * Returns the current counter and then increments it, so the first call returns 1000 and
         * the next 1001.
         */
        @JvmStatic
        fun nextId(): Int {
            return requestCounter++
        }


        @JvmField
        val primaryDecoder = StringDecoder()

        @JvmField
        val secondaryDecoder = StringDecoder()

        @JvmField
        val decoder = StringDecoder()

        @JvmField
        var helper: UiHelper? = null

        @JvmField
        var requestCounter = 1000

        @JvmStatic
        fun decryptPrimary(bytes: ByteArray?, bytes2: ByteArray?): String? {
            return primaryDecoder.decode(bytes, bytes2)
        }

        /**
         * getApplicationInfo throws when the package is absent, and the catch also covers a null
         * name failing the !! check, so both cases return false.
         */
        @JvmStatic
        fun isPackageInstalled(s: String?): Boolean? {
            val pm = AppGlobals.application.packageManager
            try {
                pm.getApplicationInfo(s!!, 0)
                return true
            } catch (e: Exception) {
                return false
            }
        }

        /**
         * A null context, resource id 0, or a lookup that throws all return null; otherwise the
         * text passes through stripPrefix.
         */
        @JvmStatic
        fun getResourceText(context: Context?, resId: Int): CharSequence? {
            if (context == null) return null
            if (resId == 0) return null
            val res = context.getResources()
            val r: CharSequence?
            try {
                r = res.getString(resId)
            } catch (ignore: Exception) {
                return null
            }
            return stripPrefix(r)
        }

        /**
         * Decodes text that starts with the encoded header and has a ':' within the
         * nine bytes from index 4; any other text is returned unchanged.
         */
        @JvmStatic
        fun stripPrefix(r: CharSequence?): CharSequence? {
            val textText = r
            var stripNeed = false
            if (textText != null && textText.length > 0) {
                // Decoding applies only when the UTF-8 bytes start with the full EncodedText
                // header, are at least 6 long and have a ':' soon after index 4.
                val text = textText.toString() + ""
                if (!TextUtils.isEmpty(text)) {
                    val bytes = text.toByteArray(StandardCharsets.UTF_8)
                    if (bytes.size >= 6) {
                        val header = EncodedText.header
                        var i = 0
                        while (i < header.size && header[i] == bytes[i]) {
                            i++
                        }
                        if (i >= header.size) {
                            var colonIndex = 4
                            var count = 0
                            var tooFar = false
                            // 58 is ':' in ASCII. The scan starts at index 4 and allows at most 8
                            // other bytes before it, so a colon at index 7 gives count 3 and is
                            // accepted, while a colon at index 13 or later is rejected.
                            while (colonIndex < bytes.size && 58 != bytes[colonIndex].toInt()) {
                                if (++count > 8) {
                                    tooFar = true
                                    break
                                }
                                colonIndex++
                            }
                            // If the scan reached the end without a colon, count equals bytes.size
                            // minus 4, so this bound fails and stripNeed stays false.
                            if (!tooFar && bytes.size > 4 + count) {
                                stripNeed = 58 == bytes[4 + count].toInt()
                            }
                        }
                    }
                }
            }
            if (!stripNeed) {
                return textText
            }
            val helper = EncodedText(textText)
            // If EncodedText reports an error, the original text is returned instead of a partial
            // decode.
            return if (helper.hasError()) textText else helper.decoded
        }

        @JvmStatic
        fun decryptSecondary(value: ByteArray?, key: ByteArray?): String? {
            return secondaryDecoder.decode(value, key)
        }

        /**
         * n choose k: for n=5, k=2, k becomes 3, then r goes 5/1=5, 20/2=10, and the loop stops at
         * x=3, returning 10.
         */
        @JvmStatic
        fun combinations(n: Int, k: Int): Int {
            // compute n choose k via stepwise multiplication
            var k = k
            // Multiplying over the larger of k and n-k leaves fewer factors to multiply.
            if (n - k > k) k = n - k
            var r = 1
            var d = 1
            var x = n
            while (x > k) {
                r *= x
                // Dividing while multiplying keeps r small; each division is exact because a
                // product of t consecutive integers is divisible by t!.
                if (d <= n - k) {
                    r /= d
                    d++
                }
                x--
            }
            // Applies any divisors not used inside the first loop.
            while (d <= n - k) {
                r /= d
                d++
            }
            return r
        }

        @JvmStatic
        fun dpToPx(i: Int): Int {
            val displayMetrics = getAppContext().getResources().getDisplayMetrics()
            // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
            // gives 27.5 + 0.5, which truncates to 28.
            return (i.toFloat() * displayMetrics.density + 0.5f).toInt()
        }

        @JvmStatic
        fun distance(f1: Float, f2: Float, f3: Float, f4: Float): Float {
            val f5: Float = f1 - f3
            val f6: Float = f2 - f4
            return sqrt((f5 * f5 + f6 * f6)).toFloat()
        }

        @JvmStatic
        fun intDistance(i: Int, i2: Int, i3: Int, i4: Int): Float {
            // The squares and their sum are computed in Int before conversion to Double.
            val i5: Int = i - i3
            val i6: Int = i2 - i4
            return sqrt((i5 * i5 + i6 * i6).toDouble()).toFloat()
        }

        @JvmStatic
        fun dipToPixels(context: Context, dp: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
            ).toInt()
        }

        @JvmStatic
        fun formatNow(): String? {
            // XOR-decode the date pattern
            val bs = byteArrayOf()
            val mask = byteArrayOf(52, 121)
            var i = 0
            var j = 0
            while (i < bs.size) {
                // The mask index wraps at mask.size, so the bytes alternate between mask[0] and
                // mask[1].
                if (j >= mask.size) {
                    j = 0
                }
                bs[i] = (bs[i].toInt() xor mask[j].toInt()).toByte()
                i++
                j++
            }
            val pattern = String(bs, StandardCharsets.UTF_8)
            // Formats the current time with the decoded pattern in the device's default locale.
            return SimpleDateFormat(pattern, Locale.getDefault()).format(System.currentTimeMillis())
        }

        /**
         * Total and available bytes of the data partition, using the long StatFs
         * getters through reflection when present.
         */
        @JvmStatic
        fun getDataStorageInfo(): Timing? {
            val fileDir = Environment.getDataDirectory()
            // No data directory, or a StatFs that cannot be built for it, returns null rather than
            // zero sizes.
            if (fileDir == null) return null
            var sf: StatFs
            try {
                sf = StatFs(fileDir.path)
            } catch (e: Exception) {
                return null
            }
            var getAvailableBlocksLong: Method? = null
            try {
                // When a long getter is missing or fails when invoked, the int getter is used
                // instead; the failure is only printed.
                getAvailableBlocksLong = sf.javaClass.getMethod("getAvailableBlocksLong")
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }
            val emptyBlocks: Long =
                if (getAvailableBlocksLong == null) sf.availableBlocks.toLong() else try {
                    getAvailableBlocksLong.invoke(sf) as Long
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    sf.availableBlocks.toLong()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    sf.availableBlocks.toLong()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    sf.availableBlocks.toLong()
                }

            var getBlockCountLong: Method? = null
            try {
                getBlockCountLong = sf.javaClass.getMethod("getBlockCountLong")
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }
            val totalBlocks: Long =
                if (getBlockCountLong == null) sf.blockCount.toLong() else try {
                    getBlockCountLong.invoke(sf) as Long
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    sf.blockCount.toLong()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    sf.blockCount.toLong()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    sf.blockCount.toLong()
                }

            var getBlockSizeLong: Method? = null
            try {
                getBlockSizeLong = sf.javaClass.getMethod("getBlockSizeLong")
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }
            val blockSize: Long =
                if (getBlockSizeLong == null) sf.blockSize.toLong() else try {
                    getBlockSizeLong.invoke(sf) as Long
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    sf.blockSize.toLong()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    sf.blockSize.toLong()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    sf.blockSize.toLong()
                }

            val timing = Timing()
            // Both sizes are block counts multiplied by the block size in bytes.
            timing.totalBytes = totalBlocks * blockSize
            timing.availableBytes = emptyBlocks * blockSize
            // Available space is capped at the total.
            if (timing.totalBytes < timing.availableBytes) {
                timing.availableBytes = timing.totalBytes
            }
            return timing
        }

        @JvmStatic
        val decodedKey: String
            get() {
                // XOR-decode the stored text
                val bs = byteArrayOf()
                val mask = byteArrayOf(101, 67)
                var i = 0
                var j = 0
                while (i < bs.size) {
                    if (j >= mask.size) {
                        j = 0
                    }
                    bs[i] = (bs[i].toInt() xor mask[j].toInt()).toByte()
                    i++
                    j++
                }
                return String(bs, StandardCharsets.UTF_8)
            }

        @JvmStatic
        fun sum(arr: IntArray?): Int {
            var s = 0
            // A null array throws at the !! check; an empty array sums to 0.
            for (x in arr!!) s += x
            return s
        }

        /**
         * Computes a combinatorial index of the widths in [arr].
         *
         * @param arr Widths of the elements
         * @param length Threshold above which combinations are subtracted
         * @param b Whether combinations are also discounted while the mask of earlier elements is empty
         */
        @JvmStatic
        fun countPartitions(arr: IntArray, length: Int, b: Boolean): Int {
            var result = 0
            var mask = 0
            var inSum = sum(arr)
            // The last element is never looped over; its width is whatever remains of inSum.
            for (i in 0 until arr.size - 1) {
                val digit = 1 shl i
                // Bit i is set before the inner loop and cleared after each pass, so the b
                // discount never applies at j = 1. Later j values get it only when every earlier
                // element had width above 1, since a skipped inner loop leaves its bit set.
                mask = mask or digit
                var j = 1
                while (j < arr[i]) {
                    // The base count for value j at position i uses what remains of the total
                    // after j and one unit, spread over the later elements minus one.
                    var combos = combinations(inSum - j - 1, arr.size - i - 2)
                    if (b && mask == 0 && inSum - j - (arr.size - i - 1) >= arr.size - i - 1) {
                        combos -= combinations(inSum - j - (arr.size - i), arr.size - i - 2)
                    }
                    val l = inSum - j - (arr.size - i - 2)
                    if (arr.size - i - 1 > 1) {
                        var m = 0
                        var k = l
                        // With more than one later element, the counts for each k from l down to
                        // length + 1 are summed and then subtracted once for each later element.
                        while (k > length) {
                            m += combinations(inSum - j - k - 1, arr.size - i - 1 - 2)
                            k--
                        }
                        combos -= (arr.size - i - 1) * m
                    } else if (inSum - j > length) {
                        combos -= 1
                    }
                    result += combos
                    j++
                    mask = mask and digit.inv()
                }
                // After the loop, j equals arr[i] (or 1 when arr[i] is 1 or less), so this removes
                // the current width from the running total.
                inSum -= j
            }
            return result
        }

        @JvmStatic
        fun markTime(i: Long) {
            System.currentTimeMillis()
        }

        @JvmStatic
        fun roundHalfUp(f: Float): Int {
            // Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
            return (f + if (f < 0f) -0.5f else 0.5f).toInt()
        }

        @JvmStatic
        fun requireNonNullWithMessage(value: Any?, message: Any?) {
            // Throws NullPointerException with the message when value is null; a non-String
            // message fails the cast instead.
            Objects.requireNonNull<Any?>(value, message as String?)
        }

        @JvmStatic
        fun joinText(s: String?, s1: String?): String? {
            // Kotlin string concatenation writes a null operand as "null", so two nulls give
            // "nullnull".
            return s + s1
        }

        @JvmStatic
        fun getFlagText(i: Int): String? {
            val decoder = DecoderHolder.decoder
            val param = decoder.decode(byteArrayOf(), byteArrayOf())
            // Only the listed single-bit values have their own text; combined or unlisted values
            // such as 3 or 256 return the default decoded before the switch.
            return when (i) {
                1 -> decoder.decode(byteArrayOf(), byteArrayOf())
                2 -> decoder.decode(byteArrayOf(), byteArrayOf())
                4 -> decoder.decode(byteArrayOf(), byteArrayOf())
                8 -> decoder.decode(byteArrayOf(), byteArrayOf())
                16 -> decoder.decode(byteArrayOf(), byteArrayOf())
                32 -> decoder.decode(byteArrayOf(), byteArrayOf())
                64 -> decoder.decode(byteArrayOf(), byteArrayOf())
                128 -> decoder.decode(byteArrayOf(), byteArrayOf())
                1024 -> decoder.decode(byteArrayOf(), byteArrayOf())
                2048 -> decoder.decode(byteArrayOf(), byteArrayOf())
                4096 -> decoder.decode(byteArrayOf(), byteArrayOf())
                8192 -> decoder.decode(byteArrayOf(), byteArrayOf())
                16384 -> decoder.decode(byteArrayOf(), byteArrayOf())
                32768 -> decoder.decode(byteArrayOf(), byteArrayOf())
                131072 -> decoder.decode(byteArrayOf(), byteArrayOf())
                262144 -> decoder.decode(byteArrayOf(), byteArrayOf())
                else -> param
            }
        }
    }
}
