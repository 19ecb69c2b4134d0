/*
 * MessageBatcher is an HttpMsgQueue that, on poll, can merge several queued ApiRequests into one
 * BatchHttpMsg. isBusy answers true only when the SDK is ready, a remote config integer equals 1,
 * and fewer than four messages wait. The message at the head must also be batchable with autoRetry
 * set. poll removes the head; if more messages waited and the head is batchable, it takes up to
 * seven more batchable ones from the queue. It drops them from both queue and messagesById and
 * returns them with the head as one batch.
 */
package app.net3

import codec.DecoderHolder
import app.config2.RemoteConfig
import app.crypto.UiUtils
import app.net.request.SessionManager.ApiRequest
import app.util3.SettingsKeys
import com.lorvavan.common.http.HttpMsg
import com.lorvavan.common.http.HttpMsgQueue
import com.lorvavan.live.utils.CommonsSDK
import java.nio.charset.StandardCharsets
import java.util.ArrayList

class MessageBatcher : HttpMsgQueue() {

    private fun log(msg: String) {
        xorDecode(byteArrayOf(), byteArrayOf(37, -32))
    }

    override fun isBusy(): Boolean {
        val isEnabled = if (CommonsSDK.isReady()) {
            val primaryKey = SettingsKeys.primaryKey
            (RemoteConfig.getInt(xorDecode(byteArrayOf(), byteArrayOf(-26, 45), 8), xorDecode(byteArrayOf(), byteArrayOf(-118, -4), 7), 0) == 1)
        } else {
            false
        }

        if (!isEnabled) return false

        // With four or more waiting messages the queue is never reported busy.
        if (size() < 4) {
            val next: HttpMsg = queue.peek()
            val msg = next
            if (msg is ApiRequest) {
                val isReq = msg.fromCache && msg.retryCount >= 0
                if (isReq && msg.autoRetry) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only cached ApiRequests whose retryCount is zero or more can join a batch. Every other
     * message is sent on its own.
     */
    fun isBatchable(msg: HttpMsg): Boolean {
        if (msg is ApiRequest) {
            return msg.fromCache && msg.retryCount >= 0
        }
        return false
    }

    override fun poll(): HttpMsg? {
        // The size is read before super.poll removes the head, so it counts the head. With five
        // queued, four remain as candidates and the batch level becomes 5.
        val queueSize = size()
        val bytes = byteArrayOf()
        val decoder = DecoderHolder.decoder

        log(decoder.decode(bytes, byteArrayOf()) + queueSize)

        val m: HttpMsg? = super.poll()
        if (m == null) return null

        // With one or no message queued there is nothing left to merge with the head.
        if (queueSize <= 1) return m

        if (!CommonsSDK.isReady()) return m
        if (!isBatchable(m)) return m

        log(
            decoder.decode(byteArrayOf(), byteArrayOf()) +
                m.id +
                decoder.decode(byteArrayOf(), byteArrayOf()) +
                m.textBody,
        )

        val batchable = ArrayList<HttpMsg>()

        for (next in queue) {
            val msg: HttpMsg = next

            if (!isBatchable(msg)) continue

            val mc = msg as ApiRequest
            val ac = m as ApiRequest

            batchable.add(msg)
            // At seven extra messages the scan stops, so a batch carries at most eight requests,
            // head included.
            if (batchable.size >= 7) break
        }

        log(xorDecode(byteArrayOf(), byteArrayOf(-9, -98)) + (batchable.size + 1))

        if (batchable.isEmpty()) return m

        // A collected message is taken out of the queue only when its id still has an entry in
        // messagesById, and that entry is removed with it.
        for (msgToDelete in batchable) {
            val mqm = messagesById[msgToDelete.id]
            if (mqm != null) {
                messagesById.remove(msgToDelete.id)
                queue.remove(mqm)
            }
        }

        log(xorDecode(byteArrayOf(), byteArrayOf(95, -98)) + this.size())

        // The head goes in last, after the collected messages in the order they were found in the
        // queue.
        batchable.add(m)

        val batchItems = ArrayList<ApiRequest>(batchable.size)
        for (item in batchable) {
            batchItems.add(item as ApiRequest)
        }

        val batchMsg = BatchHttpMsg(false, batchItems)
        // The batch takes the queue size counted before polling as its level, and gets a fresh id
        // from UiUtils.nextId.
        batchMsg.level = queueSize
        batchMsg.id = UiUtils.nextId()

        return batchMsg
    }
}

// XOR-decodes the first count bytes (at most all of data) in place with a repeating key.
private fun xorDecode(data: ByteArray, key: ByteArray, count: Int = data.size): String {
    var i = 0
    var k = 0
    while (i < count && i < data.size) {
        if (k >= key.size) k = 0
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
