package app.sync

import app.diagnostics.CallTimingRecorder
import app.strings.DecodedStrings
import com.lorvavan.common.http.HttpMsg
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

// Decodes a string XOR-encoded with a repeating key.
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

class     ReportingHttpCallback(val succeeded: Ref.BooleanRef, val reporter: CallTimingRecorder.StepListener, val url: String, val stepName: String, val startTime: Long ) : HttpMsg.HttpCallback() {
    override fun onStart() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(-47, 106))
        throw NotImplementedError(xorDecode(byteArrayOf(), byteArrayOf(-84, -19)) + reason)
    }

    override fun onCancel() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(104, 89))
        throw NotImplementedError(xorDecode(byteArrayOf(), byteArrayOf(73, 12)) + reason)
    }

    override fun onResponse(i: Int, map: HashMap<String, String>?, j: Int, str: String?, x: Int) {
        val codec = DecodedStrings.decoder;      CallTimings.logEvent(codec.decode(byteArrayOf(), byteArrayOf()) +
                i +
                codec.decode(byteArrayOf(), byteArrayOf()) + str
        )

        if (str != null && 200 == i && str.length < 25 && str.contains(codec.decode(byteArrayOf(), byteArrayOf()))) {
            succeeded.element = true
            reporter.onStep(CallTimingRecorder.HttpStep.HTTP_LOGIC_SUCCESS)
            CallTimingRecorder().recordSuccess(stepName, url, TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - startTime),
                reporter)
        }
    }

    override fun onFinish() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(36, 87))
        throw NotImplementedError(xorDecode(byteArrayOf(), byteArrayOf(-120, -89)) + reason)
    }

    override fun onRetry() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(-14, -13))
        throw NotImplementedError(xorDecode(byteArrayOf(), byteArrayOf(-59, 100)) + reason)
    }

    override fun onNoNetwork() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(-61, 47))
        throw NotImplementedError(xorDecode(byteArrayOf(), byteArrayOf(94, -22)) + reason)
    }

    override fun onError(exception: Exception?) {
        CallTimings.logEvent(xorDecode(byteArrayOf(), byteArrayOf(-105, 64)))
        if (exception != null) {
            reporter.onStep(CallTimingRecorder.HttpStep.HTTP_RESPONSE_FAIL   )
            CallTimingRecorder().recordFailure(stepName, url, exception,
                TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - startTime), reporter)
        }
    }

    override fun onSocketTimeOut(exception: Exception?) {
        CallTimings.logEvent(xorDecode(byteArrayOf(), byteArrayOf(68, -97)))
        if (exception != null) {
            reporter.onStep(CallTimingRecorder.HttpStep.HTTP_TCP_FAIL   )
            CallTimingRecorder().recordFailure(stepName, url, exception,
                TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - startTime), reporter)
        }
    }
}
