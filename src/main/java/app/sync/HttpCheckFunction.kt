/*
 * Runs one timed HTTP reachability check for a log-export screen and writes the result into that
 * screen's log. A per-call OkHttpClient sends a GET or an empty-body POST with 7-second timeouts.
 * An event listener writes phase timestamps into shared Ref.LongRef holders. A step listener,
 * registered in CallTimings.activeCalls before the call runs and removed in finally, records
 * success or failure steps. CallTimingRecorder records the outcome, and the collected lines plus a
 * summary line go to LogExportActivity.appendLog.
 */
package app.sync

import app.diagnostics.CallTimingRecorder
import app.diagnostics.LogExportActivity
import app.strings.DecodedStrings
import java.net.ConnectException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

/** XOR-decodes [data] in place with a repeating [key] and reads it as UTF-8. */
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    var keyIndex = 0
    for (i in data.indices) {
        // The key index wraps so the key repeats: with a 2-byte key, data bytes 0, 1, 2, 3 use key
        // bytes 0, 1, 0, 1.
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        // Each byte is replaced in place, so the caller's array holds the decoded bytes
        // afterwards.
        data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(data, StandardCharsets.UTF_8)
}

/**
 * Bound function reference of arity 3 on a LogExportActivity receiver, so the check can be passed
 * around as a (tag, url, post) -> Boolean function.
 */
class HttpCheckFunction(dv: LogExportActivity) : FunctionReferenceImpl(
    3,
    dv,
    LogExportActivity::class.java,
    xorDecode(byteArrayOf(), byteArrayOf(-26, 33)),
    xorDecode(byteArrayOf(), byteArrayOf(-104, 12)),
    0
), Function3<String, String, Boolean, Any?> {
    /**
     * Returns true only when the response is 200 and the body is short and contains the expected
     * text. Returns false on any other response or exception. When the activity is finishing, it
     * returns true without any network work.
     */
    override fun invoke(tag: String, url: String, post: Boolean): Boolean {
        val cipher = DecodedStrings.decoder
        val dv = this.receiver as LogExportActivity
        var result: Boolean
        // A finishing activity is treated as success so no request is made and no log is appended.
        if (dv.isFinishing) {
            return true
        }
        val sb = StringBuilder()
        val s = CallTimings

        // Every line passed to firstline, including those from the event listener, builds up in
        // sb, which becomes the first part of the final log entry.
        val firstline = LineAppender(sb)

        cipher.decode(byteArrayOf(), byteArrayOf())
        cipher.decode(byteArrayOf(), byteArrayOf())
        cipher.decode(byteArrayOf(), byteArrayOf())
        firstline(cipher.decode(byteArrayOf(), byteArrayOf()) + url)

        val msgInfo = StringBuilder()
        msgInfo.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(tag)
        msgInfo.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(url)
        firstline(msgInfo.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(post).toString())

        // The request URL is url plus one of two suffixes, chosen by whether url starts with a
        // given prefix.
        val msg = url +
                if (url.startsWith(cipher.decode(byteArrayOf(), byteArrayOf())))
                    cipher.decode(byteArrayOf(), byteArrayOf())
                else
                    cipher.decode(byteArrayOf(), byteArrayOf())

        // Every phase holder starts at the same timestamp, so a phase the listener never reports
        // still holds the call start time.
        val start = System.nanoTime()
        val dnsStart = Ref.LongRef()
        dnsStart.element = start

        val dnsEnd = Ref.LongRef()
        dnsEnd.element = start

        val tcpStart = Ref.LongRef()
        tcpStart.element = start

        val tlsStart = Ref.LongRef()
        tlsStart.element = start

        val tcpEnd = Ref.LongRef()
        tcpEnd.element = start

        val tlsEnd = Ref.LongRef()
        tlsEnd.element = start

        val tRequestEnd = Ref.LongRef()
        tRequestEnd.element = start

        val tResponseStart = Ref.LongRef()
        tResponseStart.element = start

        val tResponseEnd = Ref.LongRef()
        tResponseEnd.element = start

        val tCallEnd = Ref.LongRef()
        tCallEnd.element = start

        val timeout = 7000L
        val timeUnit = TimeUnit.MILLISECONDS

        // A new client per check gives this call its own listener and timeouts. The listener
        // writes into the Ref holders above.
        val client = OkHttpClient.Builder()
            .eventListener(EventTimingListener(firstline, dnsStart, dnsEnd, tcpEnd, tcpStart, tlsStart, tlsEnd, tRequestEnd, tResponseStart, tResponseEnd, tCallEnd))
            .connectTimeout(timeout, timeUnit)
            .writeTimeout(timeout, timeUnit)
            .readTimeout(timeout, timeUnit)
            .build()

        var bodyText = ""

        val httpRequest = if (post) {
                // The POST carries an empty body with a fixed content type. Only the method
                // differs from the GET branch.
                val contentType = okhttp3.MediaType.parse(cipher.decode(byteArrayOf(), byteArrayOf()))
                val postBody = okhttp3.RequestBody.create(contentType, "")
                val postReq = Request.Builder()
                    .url(msg)
                    .post(postBody)
                    .build()
                postReq
            } else {
                Request.Builder()
                    .url(msg)
                    .get()
                    .build()
            }

        // Elapsed time is measured from here, after the client is built, so client setup is not
        // counted.
        val requestStartTime = System.nanoTime()

        val call = client.newCall(httpRequest)

        // The step listener must be in activeCalls before execute(), because both the success and
        // failure paths look it up by call and use !!.
        s.activeCalls[call] = CallTimingRecorder.StepListener()
        try {
            val httpResponse = call.execute()

            bodyText = httpResponse.body()?.string() ?: ""

            result = false

            // All three conditions must hold. For example, a 200 response with a 30-character body
            // fails the length test and yields false.
            if (bodyText.length < 25 &&
                bodyText.contains(cipher.decode(byteArrayOf(), byteArrayOf())) &&
                httpResponse.code() == 200
            ) {
                result = true
            }

            if (result == true) {
                val responseLogicSuccessStep = s.activeCalls[call]
                responseLogicSuccessStep?.onStep(CallTimingRecorder.HttpStep.HTTP_LOGIC_SUCCESS)
            }

            val cC = CallTimingRecorder()
            val requestTime = System.nanoTime() - requestStartTime
            // Safe to dereference here because the entry is removed only in the finally block,
            // after recording.
            val stepListener = s.activeCalls[call]!!
            cipher.decode(
                byteArrayOf(-4, 1, -18, 46, -29, 15, -18, 50, -44, 33, -18, 46, -29, 31, -82, 99),
                byteArrayOf()
            )
            cC.recordSuccess(
                tag,
                url,
                requestTime,
                stepListener
            )

        } catch (e: Exception) {
            // Each exception type maps to the phase it implies: unresolved host to DNS, refused
            // connect to TCP, unverified peer to TLS, and anything else to a request failure.
            when (e) {
                is UnknownHostException  -> {
                    s.activeCalls[call]?.onStep(CallTimingRecorder.HttpStep.HTTP_DNS_FAIL)
                }
                is ConnectException  -> {
                    s.activeCalls[call]?.onStep(CallTimingRecorder.HttpStep.HTTP_TCP_FAIL)
                }
                is SSLPeerUnverifiedException -> {
                    s.activeCalls[call]?.onStep(CallTimingRecorder.HttpStep.HTTP_TLS_FAIL)
                }
                else -> {
                    s.activeCalls[call]?.onStep(CallTimingRecorder.HttpStep.HTTP_REQUEST_FAIL)
                }
            }


            val cC = CallTimingRecorder()
            val elapsed = System.nanoTime() - requestStartTime
            val stepListener = s.activeCalls[call]!!
            xorDecode(byteArrayOf(), byteArrayOf(78, -68))
            cC.recordFailure(
                tag,
                url,
                e,
                elapsed,
                stepListener
            )
            // Any exception makes the check fail, even if the step listener already recorded a
            // success step.
            result = false
        } finally {
            // Removing the entry in finally keeps activeCalls from growing across checks, whatever
            // the outcome.
            s.activeCalls.remove(call)
        }

        val sB = StringBuilder()

        sB.append(cipher.decode(byteArrayOf(), byteArrayOf(48, -14))).append(url)

        sB.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(result)

        // The log entry is the collected lines followed by one summary line with the url and
        // result, ending in a newline.
        val keepStr = sb.append(sB.append('\n').toString()).toString()

        dv.appendLog(keepStr)

        // A failure sets successCount to 1 unless it is already 2, so a value of 2 is never
        // lowered by this check.
        if (dv.successCount.get() != 2 && !result) {
            dv.successCount.set(1)
        }

        return result
    }

}
