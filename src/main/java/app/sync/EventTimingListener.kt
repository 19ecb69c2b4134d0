/*
 * Times each phase of an OkHttp call (DNS, TCP connect, TLS, request, response) by stamping
 * System.nanoTime() at a phase's start and end events into the supplied Ref.LongRef holders. When
 * a phase ends, the elapsed span goes into the StepListener registered for that call in
 * CallTimings.activeCalls, and a step is reported. Every event also sends a decoded label to
 * callback, sometimes with a domain name, address count or byte count appended. A phase's start
 * event must reach this listener before its end event, because the end event subtracts the stored
 * start stamp.
 */
package app.sync

import app.diagnostics.CallTimingRecorder.HttpStep
import app.strings.DecodedStrings
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * XORs [data] in place with the repeating [key] and reads the result as UTF-8.
 */
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    // Mutates data in place and cycles the key index back to 0 once it reaches key.size. With a
    // two-byte key, bytes 0, 2 and 4 are XORed with key[0] and bytes 1, 3 and 5 with key[1].
    var i = 0
    var k = 0
    while (i < data.size) {
        if (k >= key.size) {
            k = 0
        }
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}

/**
 * The stamp holders come from the caller rather than being created here, so whoever builds the
 * listener can share them. They are plain fields written without synchronization.
 */
class EventTimingListener(
    @JvmField val callback: (String) -> Unit,
    @JvmField val dnsStartNanos: Ref.LongRef,
    @JvmField val dnsEndNanos: Ref.LongRef,
    @JvmField val connectStartNanos: Ref.LongRef,
    @JvmField val tlsStartNanos: Ref.LongRef,
    @JvmField val tlsEndNanos: Ref.LongRef,
    @JvmField val connectEndNanos: Ref.LongRef,
    @JvmField val requestStartNanos: Ref.LongRef,
    @JvmField val requestBodyEndNanos: Ref.LongRef,
    @JvmField val responseStartNanos: Ref.LongRef,
    @JvmField val responseBodyEndNanos: Ref.LongRef
) : EventListener() {
    override fun callEnd(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(-39, -87)))
    }

    override fun callFailed(call: Call, ioe: IOException) {
    }

    override fun callStart(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(-65, 43)))
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)))
        connectEndNanos.element = System.nanoTime()
        // The span is in nanoseconds. toInt keeps only the low 32 bits, so the stored value equals
        // the span only while it stays below 2^31 ns, about 2.15 s. Each ?. lookup skips quietly
        // when the call has no registered StepListener.
        CallTimings.activeCalls[call]?.connectTime = (connectEndNanos.element - connectStartNanos.element).toInt()
        CallTimings.activeCalls[call]?.onStep(HttpStep.HTTP_TCP_SUCCESS)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        // Only the failure step is reported here. No connect time is stored and connectEndNanos is
        // left unchanged.
        CallTimings.activeCalls[call]?.onStep(HttpStep.HTTP_TCP_FAIL)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)))
        connectStartNanos.element = System.nanoTime()
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)))
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)))
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)) + domainName + " " + inetAddressList.size)
        dnsEndNanos.element = System.nanoTime()
        // Example: a start stamp of 1,000,000 and an end stamp of 4,500,000 give a dnsTime of
        // 3,500,000 ns.
        CallTimings.activeCalls[call]?.dnsTime = (dnsEndNanos.element - dnsStartNanos.element).toInt()
        CallTimings.activeCalls[call]?.onStep(HttpStep.HTTP_DNS_SUCCESS)
    }

    override fun dnsStart(call: Call, domainName: String) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)) + domainName)
        dnsStartNanos.element = System.nanoTime()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        callback(xorDecode(ByteArray(0), byteArrayOf(-55, -111)) + byteCount)
        requestBodyEndNanos.element = System.nanoTime()
        // The span starts at the stamp taken in requestHeadersStart, so requestTime covers header
        // writing as well as the body. No HttpStep is reported for this phase.
        CallTimings.activeCalls[call]?.requestTime = (requestBodyEndNanos.element - requestStartNanos.element).toInt()
    }

    override fun requestBodyStart(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(-53, -60)))
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)))
    }

    override fun requestHeadersStart(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(-120, 15)))
        // This stamp is the start point for requestTime, which is computed in requestBodyEnd.
        requestStartNanos.element = System.nanoTime()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        callback(xorDecode(ByteArray(0), byteArrayOf(11, 85)) + byteCount)
        responseBodyEndNanos.element = System.nanoTime()
        // The span runs from responseHeadersStart to the end of the body, so it includes reading
        // the headers.
        CallTimings.activeCalls[call]?.responseTime = (responseBodyEndNanos.element - responseStartNanos.element).toInt()
        CallTimings.activeCalls[call]?.onStep(HttpStep.HTTP_RESPONSE_SUCCESS)
    }

    override fun responseBodyStart(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(103, 98)))
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        callback(DecodedStrings.decoder.decode(ByteArray(0), ByteArray(0)))
    }

    override fun responseHeadersStart(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(117, -111)))
        // This stamp is the start point for responseTime, which is computed in responseBodyEnd.
        responseStartNanos.element = System.nanoTime()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        callback(xorDecode(ByteArray(0), byteArrayOf(34, 110)))
        tlsEndNanos.element = System.nanoTime()
        // tlsTime is set only when OkHttp reports a secure connect. Without a TLS handshake this
        // pair of events does not occur, so the tls stamps are never written.
        CallTimings.activeCalls[call]?.tlsTime = (tlsEndNanos.element - tlsStartNanos.element).toInt()
        CallTimings.activeCalls[call]?.onStep(HttpStep.HTTP_TLS_SUCCESS)
    }

    override fun secureConnectStart(call: Call) {
        callback(xorDecode(ByteArray(0), byteArrayOf(-15, 5)))
        tlsStartNanos.element = System.nanoTime()
    }
}
