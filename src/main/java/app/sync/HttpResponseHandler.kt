/*
 * Receives callbacks for one HttpMsg request and turns a string response into a parsed config or a
 * failure. Each completion callback reports the request's timing to AppInfoHelper.logNetworkEvent,
 * using startTime set in onStart. For a 200 response with a body, the body is parsed as JSON
 * through ParcelWriter. The resulting event is posted to the main thread, where it reaches the
 * EventCallback as code 1 with the config or code 2 with null.
 */
package app.sync

import android.os.Handler
import android.os.Looper
import app.analytics3.ParcelWriter
import app.log.FileLogger
import app.strings.DecodedStrings
import app.util5.EventCallback
import com.lorvavan.common.http.HttpMsg
import com.lorvavan.live.utils.AppInfoHelper
import java.io.InputStream
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/** XOR-decodes [data] in place with a repeating [key] and reads it as UTF-8. */
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    var keyIndex = 0
    for (i in data.indices) {
        // The key index wraps, so a 2-byte key is applied to data bytes in the order 0, 1, 0, 1.
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(data, StandardCharsets.UTF_8)
}

class HttpResponseHandler( val msg: HttpMsg, val listener: EventCallback ) : HttpMsg.HttpCallback() {
    /**
     * Stays 0 unless onStart runs first, in which case the logged start time is 0.
     */
    var startTime: Long = 0

    override fun onStreamResponse(
        code: Int,
        headers: HashMap<String, String>,
        id: Int,
        inputStream: InputStream,
        mode: Int
    ) {
        // Stream responses are only logged as successes, and the listener is never notified.
        AppInfoHelper.logNetworkEvent(this.msg.url, true, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, 0L, null, null, mode)
    }

    override fun onPrepare() {
    }

    override fun onStart() {
        this.startTime = System.currentTimeMillis()
    }

    override fun onSent() {
    }

    override fun onStringResponse(code: Int, headers: HashMap<String, String>?, id: Int, body: String?, mode: Int) {
        val writer = ParcelWriter.instance
        val cipher = DecodedStrings.decoder
        // The status code and raw body are written to the ParcelWriter log before any checks.
        writer.log(cipher.decode(byteArrayOf(), byteArrayOf()) + code + cipher.decode(byteArrayOf(), byteArrayOf()) + body)
        AppInfoHelper.logNetworkEvent(msg.url, true, startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, 0L, null, null, 1)
        // A null body or any code other than 200 becomes a failure whose message includes the
        // code, for example 404.
        if (body != null && 200 == code) {
            try {
                val config = ParcelWriter.parseConfig(writer, JSONObject(body))
                val success = SuccessCallback(listener, config)
                // Listener callbacks always run on the main looper, whichever thread delivered the
                // response.
                Handler(Looper.getMainLooper()).post(androidx.core.widget.b_2(success, 1))
            } catch (e: Exception) {
                // Invalid JSON or a config parse error turns into a failure event instead of
                // propagating.
                notifyFailure(e)
            }
        } else {
            notifyFailure(Exception(cipher.decode(byteArrayOf(), byteArrayOf()) + code))
        }
    }

    override fun onFinish() {
    }

    override fun onException(exc: Exception) {
        AppInfoHelper.logNetworkEvent(this.msg.url, false, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, 0L, exc, null, 1)
    }

    override fun onCancel() {
    }

    override fun onRetry() {
    }

    override fun onBytesResponse(code: Int, headers: HashMap<String, String>, id: Int, bArr: ByteArray, mode: Int) {
        AppInfoHelper.logNetworkEvent(this.msg.url, true, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, 0L, null, null, mode)
    }

    /**
     * Prints the stack trace when e is non-null, then posts event code 2 to the listener on the
     * main thread.
     */
    fun notifyFailure(e: Exception?) {
        if (e != null) {
            e.printStackTrace()
        }
        val failure = FailureCallback(
            this.listener
        )
        Handler(Looper.getMainLooper()).post(androidx.core.widget.b_2(failure, 1))
    }

    override fun onError(exc: Exception?) {
        val message = xorDecode(byteArrayOf(), byteArrayOf(-113, -91))
        FileLogger.logTagged(xorDecode(byteArrayOf(), byteArrayOf(5, -13)), message)
        // Errors and socket timeouts both notify the listener before the timing is logged as
        // failed.
        notifyFailure(exc)
        AppInfoHelper.logNetworkEvent(this.msg.url, false, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, 0L, exc, null, 1)
    }

    override fun onSocketTimeOut(exc: Exception?) {
        val message = xorDecode(byteArrayOf(), byteArrayOf(-7, 71))
        FileLogger.logTagged(xorDecode(byteArrayOf(), byteArrayOf(5, -13)), message)
        notifyFailure(exc)
        AppInfoHelper.logNetworkEvent(this.msg.url, false, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, 0L, exc, null, 1)
    }


    /**
     * Delivers event code 2 with no payload.
     */
    class FailureCallback( val listener: EventCallback ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            this.listener.onEvent(2, null)
        }

    }

    /**
     * Delivers event code 1 with the parsed config, which may be null.
     */
    class SuccessCallback( val listener: EventCallback, val config: SyncConfig? ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            this.listener.onEvent(1, this.config)
        }
    }
}
