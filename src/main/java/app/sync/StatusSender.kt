/*
 * Exposes LogExportActivity.appendLog as a one-argument function, so callers can pass status text
 * into the activity's log.
 */
package app.sync

import app.diagnostics.LogExportActivity
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.FunctionReferenceImpl

/** XOR-decodes [data] in place with a repeating [key] and reads it as UTF-8. */
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    var keyIndex = 0
    for (i in data.indices) {
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(data, StandardCharsets.UTF_8)
}

/**
 * Bound reference of arity 1 whose receiver is the given activity. The name and signature strings
 * are decoded when the object is built.
 */
class StatusSender(dv: LogExportActivity) : FunctionReferenceImpl(
    1,
    dv,
    LogExportActivity::class.java,
    xorDecode(byteArrayOf(), byteArrayOf(14, -121)),
    xorDecode(byteArrayOf(), byteArrayOf(-99, -96)),
    0
), Function1<String, Any?> {
    /**
     * Forwards the status unchanged. Each call adds one entry to the receiver's log.
     */
    override fun invoke(status: String) {
        val dv = this.receiver as LogExportActivity
        dv.appendLog(status)
    }

}
