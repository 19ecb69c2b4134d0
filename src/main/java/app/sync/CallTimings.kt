package app.sync

import app.diagnostics.Dispatcher2
import app.diagnostics.CallTimingRecorder.StepListener
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call

/**
 * Performance timing mechanism for okhttp library
 */
object CallTimings {
    fun logEvent(message: String) {
        // Decodes the log tag with a repeating two-byte XOR key
        val tagBytes = ByteArray(0)
        val key = byteArrayOf(96, -62)
        var i = 0
        var k = 0
        while (i < 10) {
            if (k >= 2) {
                k = 0
            }
            tagBytes[i] = (tagBytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        Dispatcher2.logKeyValue(String(tagBytes, StandardCharsets.UTF_8), message)
    }

    @JvmField
    val activeCalls = ConcurrentHashMap<Call, StepListener>()
}
