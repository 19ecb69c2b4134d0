/*
 * BatchChecker keeps the outcomes of the latest five requests in a shared window and reacts when
 * failures pile up. logRequest turns a code and status into a pass or fail and hands it to
 * recordResult. That method runs under the object's lock: it appends the outcome and trims the
 * window. Only when ChanceRoller allows, it reports whether the window holds two or more failures
 * through the settings bridge. On a failure, while the stored check_hasBatchCheckFail flag is
 * still false, it counts failures again and, at two or more, stores the flag with the current
 * time.
 */
package app.net3

import app.bridge2.AppBridge
import app.context.AppGlobals
import app.crash.PrefsStore
import app.util3.ChanceRoller
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

object BatchChecker {
    // Outcomes of the most recent requests, at most five.
    @JvmField
    val history = LinkedList<Boolean>()

    fun log(message: String) {
        xorDecode(byteArrayOf(), byteArrayOf(-2, 118))
    }

    @JvmStatic
    fun logRequest(code: Int, status: Int) {
        log(xorDecode(byteArrayOf(), byteArrayOf(-12, -77)) + code + xorDecode(byteArrayOf(), byteArrayOf(-19, -94)) + status)
        // A request fails when code is 400 or more or status is anything but 200. For example,
        // code 200 with status 500 counts as a failure.
        if (code >= 400 || status != 200) {
            recordResult(false)
        } else {
            recordResult(true)
        }
    }

    @JvmStatic
    fun recordResult(success: Boolean) {
        // The lock makes appending, trimming and the preference check one step for callers on
        // different threads.
        synchronized(this) {
            this.log(xorDecode(byteArrayOf(), byteArrayOf(-42, 100), 12) + success)
            this.history.add(success)
            // add appends at the tail and poll removes the head, so the oldest outcomes are
            // dropped first. After a sixth entry, the first one is gone.
            while (this.history.size > 5) {
                this.history.poll()
            }
            // The window is reported only when ChanceRoller.rollChance(10, 1000) returns true, so
            // most calls send nothing.
            if (ChanceRoller.rollChance(10, 1000)) {
                val fails = ArrayList<Boolean>()
                for (item in this.history) {
                    if (!(item as Boolean)) fails.add(item)
                }
                // The alert holds when at least two of the up to five kept outcomes are false.
                val alerted = fails.size >= 2
                val props = HashMap<String, String>()
                props.put(xorDecode(byteArrayOf(), byteArrayOf(10, -12), 10), alerted.toString())
                (AppGlobals.settings as AppBridge).trackRequest(xorDecode(byteArrayOf(), byteArrayOf(-56, 47), 21), props, false, true, false)
            }
            // While the flag reads true, later failures neither recount the window nor rewrite the
            // stored time.
            if (!success && !PrefsStore.getInstance(AppGlobals.application).getBoolean("check_hasBatchCheckFail", false)) {
                val fails2 = ArrayList<Boolean>()
                for (item in this.history) {
                    if (!(item as Boolean)) fails2.add(item)
                }
                val alerted2 = fails2.size >= 2
                log(xorDecode(byteArrayOf(), byteArrayOf(116, 125), 28) + alerted2)
                if (alerted2) {
                    val prefs = PrefsStore.getInstance(AppGlobals.application)
                    // The flag and the time are stored together, so a set flag comes with the time
                    // of the failure that set it.
                    prefs.editor.putBoolean("check_hasBatchCheckFail", true)
                    prefs.cacheValue("check_hasBatchCheckFail", true)
                    val timePrefs = PrefsStore.getInstance(AppGlobals.application)
                    val now = System.currentTimeMillis()
                    timePrefs.editor.putLong("check_lastBatchCheckTime", now)
                    timePrefs.cacheValue("check_lastBatchCheckTime", now)
                }
            }
        }
    }
}

// XOR-decodes the first count bytes (at most all of data) in place with a repeating key.
private fun xorDecode(data: ByteArray, key: ByteArray, count: Int = data.size): String {
    var i = 0
    var k = 0
    // The loop stops at whichever is smaller, count or data.size, so a count past the end of the
    // array changes nothing beyond it.
    while (i < count && i < data.size) {
        if (k >= key.size) k = 0
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
