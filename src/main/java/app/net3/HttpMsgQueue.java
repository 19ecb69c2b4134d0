/*
 * Holds cached ApiRequest messages so they can be sent in groups. insert stores each request in
 * three collections, all guarded by one ReentrantLock: by id, in a priority queue, and with its
 * enqueue time in insertion order. poll waits on the notEmpty condition for up to the configured
 * timeout, counted from the oldest request's arrival. It returns a group of eight as soon as that
 * many are pending, otherwise the oldest requests once time runs out. buildBatch removes the
 * chosen requests from all three collections and returns either the lone request or a BatchHttpMsg
 * wrapping them. enqueue(tag) drops and notifies matching requests, while clear only flags them
 * canceled.
 */
package app.net3;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.utils.CommonsSDK;

import app.crypto.UiUtils;
import app.net.request.SessionManager;
import app.net6.MessageQueue;
import util.sort.OrderingComparator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class HttpMsgQueue implements MessageQueue {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Lookup by request id; insert uses it to skip a request whose id is already queued, and
     * buildBatch reads its size after removal for remainingCount.
     */
    public final SparseArray<SessionManager.ApiRequest> messagesById = new SparseArray<>();

    /**
     * Ordered by OrderingComparator.messageCountOrder with initial capacity 11; its iterator, used
     * by enqueue, clear and pollBatchByKey, does not follow that priority order.
     */
    public final Queue<SessionManager.ApiRequest> pending =
            new PriorityQueue<>(11, OrderingComparator.messageCountOrder);

    /**
     * Insertion-ordered map from request to System.nanoTime() at insert, so the first entry is the
     * oldest request still queued; pollTimeout and pollOldestBatch rely on that.
     */
    public final Map<SessionManager.ApiRequest, Long> enqueueTimes = new LinkedHashMap<>();

    // 合批次
    public final SparseArray<List<SessionManager.ApiRequest>> batchesByKey = new SparseArray<>();


    /**
     * Guards the three collections above; size reads pending without it.
     */
    public final ReentrantLock lock;
    public final Condition notEmpty;

    /**
     * Wait used by poll, 10 milliseconds by default.
     */
    public long timeout = 10;
    public TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    public HttpMsgQueue() {
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
    }

    // XOR-decodes the first length bytes of data with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    @Override
    public void enqueue(@NonNull String tag) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Matches are collected first and removed afterwards, because removing from the
            // PriorityQueue while iterating it would make the iterator throw
            // ConcurrentModificationException.
            List<SessionManager.ApiRequest> canceledEntries = new ArrayList<>();
            for (SessionManager.ApiRequest queuedEntry : pending) {
                // Objects.equals lets a null tag match requests whose tag is null.
                if (queuedEntry != null && java.util.Objects.equals(tag, queuedEntry.tag)) {
                    canceledEntries.add(queuedEntry);
                }
            }
            for (SessionManager.ApiRequest canceledEntry : canceledEntries) {
                messagesById.remove(canceledEntry.id);
                pending.remove(canceledEntry);
                enqueueTimes.remove(canceledEntry);
                // onCanceled runs while this queue's lock is still held.
                if (canceledEntry.listener != null) {
                    canceledEntry.listener.onCanceled();
                }
                xorDecode(new byte[]{}, new byte[]{-91, -28});
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Requests stay in all three collections; only their canceled flag is set, so poll can
            // still return them.
            for (SessionManager.ApiRequest msg : pending) {
                msg.canceled = true;
            }
            if (pending.size() > 0) {
                xorDecode(new byte[]{}, new byte[]{62, -57});
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * @param id      request id
     * @param message http request
     */
    @Override
    public boolean insert(int id, @NonNull HttpMsg message) {
        // False tells the caller the request was not taken, both when batching is off and when the
        // message is not a cached ApiRequest.
        if (!CommonsSDK.isBatchEnabled()) {
            return false;
        }
        if (message instanceof SessionManager.ApiRequest) {
            if (!((SessionManager.ApiRequest) message).fromCache) {
                return false;
            }

            final ReentrantLock lock = this.lock;
            lock.lock();
            boolean exist;
            try {
                exist = messagesById.get(id) != null;
            } finally {
                lock.unlock();
            }

            // A request whose id is already queued is reported as accepted without being added
            // again.
            if (exist) {
                return true;
            }

            lock.lock();
            try {
                messagesById.put(id, (SessionManager.ApiRequest) message);
                pending.add((SessionManager.ApiRequest) message);
                enqueueTimes.put((SessionManager.ApiRequest) message, System.nanoTime());
                // Wakes one thread waiting in pollTimeout so it can recheck whether eight requests
                // are now pending.
                notEmpty.signal();
                xorDecode(new byte[]{}, new byte[]{-36, -49}, 51);
            } finally {
                lock.unlock();
            }
            return true;
        }

        return false;
    }


    @Override
    public boolean isBusy() {
        // Always throws, whatever the queue holds.
        throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{-6, 9}));
    }

    @Nullable
    public final HttpMsg buildBatch(@Nullable List<SessionManager.ApiRequest> messages) {
        if (messages == null) {
            return null;
        }
        for (SessionManager.ApiRequest message : messages) {
            messagesById.remove(message.id);
            pending.remove(message);
            enqueueTimes.remove(message);
        }
        if (messages.size() == 1) {
            SessionManager.ApiRequest singleMessage = messages.get(0);
            singleMessage.fromCache = false;
            return singleMessage;
        } else {
            BatchHttpMsg batch = new BatchHttpMsg(true, messages);
            // Number of ids still queued after this group was removed, e.g. 11 queued and 8
            // batched gives 3.
            batch.remainingCount = messagesById.size();
            batch.id = UiUtils.nextId();
            xorDecode(new byte[]{}, new byte[]{-81, -77}, 25);
            return batch;
        }
    }

    @Nullable
    public final HttpMsg pollBatchByKey() {
        batchesByKey.clear();

        List<SessionManager.ApiRequest> targe = null;
        int maxCount = 0;
        for (SessionManager.ApiRequest entry : pending) {
            List<SessionManager.ApiRequest> batchedEntries = batchesByKey.get(0);
            if (batchedEntries == null) {
                batchedEntries = new LinkedList<>();
                batchesByKey.put(0, batchedEntries);
            }
            batchedEntries.add(entry);

            maxCount = Math.max(maxCount, batchedEntries.size());

            if (maxCount >= 8) {
                targe = batchedEntries;
                xorDecode(new byte[]{}, new byte[]{-58, -54});
                break;
            }
        }

        return buildBatch(targe);
    }


    @Nullable
    public final HttpMsg pollOldestBatch() {
        List<SessionManager.ApiRequest> batch = null;
        boolean firstOfBatch = true;

        for (Map.Entry<SessionManager.ApiRequest, Long> entry : enqueueTimes.entrySet()) {
            if (firstOfBatch) {
                batch = new LinkedList<>();
                firstOfBatch = false;
            }
            batch.add(entry.getKey());
            if (batch.size() >= 8) {
                break;
            }
        }

        return buildBatch(batch);
    }


    @Nullable
    public final HttpMsg pollTimeout(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        long waitNanos = unit.toNanos(timeout);

        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Age of the oldest request, or 0 when none is queued: with a 10 ms timeout and a
            // request queued 4 ms ago, at most 6 ms remain; an empty queue gets the full timeout.
            long start = 0;
            for (Map.Entry<SessionManager.ApiRequest, Long> entry : enqueueTimes.entrySet()) {
                start = System.nanoTime() - entry.getValue();
                xorDecode(new byte[]{}, new byte[]{56, -126});
                break;
            }
            // A request older than the timeout makes waitNanos negative, so the loop returns on
            // its first pass.
            waitNanos -= start;
            // 超时机制
            while (true) {
                // Each pass first tries for a full group of eight; once time is used up it falls
                // back to the oldest requests, which may be fewer than eight, or null when nothing
                // is queued.
                HttpMsg msg = pollBatchByKey();
                if (msg != null || waitNanos <= 0) {
                    return msg != null ? msg : pollOldestBatch();
                }
                // awaitNanos releases the lock while waiting and returns the time left, so signals
                // and spurious wakeups both loop back to recheck.
                waitNanos = notEmpty.awaitNanos(waitNanos);
            }
        } finally {
            lock.unlock();
        }
    }


    @Override
    public boolean isEmpty() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return pending.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public HttpMsg poll() {
        // An interrupt while waiting is printed and turned into a null result instead of being
        // thrown.
        try {
            HttpMsg message = pollTimeout(timeout, timeUnit);
            return message;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int size() {
        // Read without the lock, so the value may lag behind a concurrent insert or poll.
        return pending.size();
    }

}
