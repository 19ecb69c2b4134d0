/*
 * Implements a growable array queue: offer writes elements into slots and poll reads them back in
 * insertion order, with a null slot meaning empty. Each side has its own index, array and mask.
 * Only offer writes producerBuffer and producerLimit, and only poll switches consumerBuffer. When
 * the producer finds no free slot ahead, it allocates a same-size array. It links that array from
 * the old array's extra last slot and leaves NEXT_BUFFER_MARKER where the element would have gone,
 * so poll knows to follow the link.
 */
package app.queue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import app.common.utils.AppUtils;
import app.concurrent.SimpleQueue;

public final class SpscArrayQueue<T> implements SimpleQueue {
    /**
     * Upper bound on lookAheadStep. It is read once at class load from an integer system property
     * whose name is decoded from bytes, and it is 4096 when the property is absent.
     */
    public static final int lookAheadLimit;
    // Placed in a slot of the old buffer to tell the consumer to move on to the next buffer
    public static final Object NEXT_BUFFER_MARKER;
    /**
     * Both indices count elements ever offered or polled; the slot is (int) index & mask.
     */
    public final AtomicLong producerIndex = new AtomicLong();
    public final AtomicLong consumerIndex = new AtomicLong();
    public AtomicReferenceArray<Object> producerBuffer;
    public final int producerMask;
    public int lookAheadStep;
    public AtomicReferenceArray<Object> consumerBuffer;
    public final int consumerMask;
    /**
     * Index below which offer writes without probing. A successful look-ahead raises it, and
     * switching to a new buffer resets it.
     */
    public long producerLimit;

    static {
        byte[] propertyName = {-74, -16, -88, -4, -77, -1, -81, -67, -81, -29, -81, -16, -14, -2, -67, -21, -14, -1,
                -77, -4, -73, -14, -76, -10, -67, -9, -14, -32, -88, -10, -84};
        byte[] propertyKey = {-36, -109};
        lookAheadLimit = Integer.getInteger(new String(decode(propertyName, propertyKey), StandardCharsets.UTF_8), 4096).intValue();
        NEXT_BUFFER_MARKER = new Object();
    }

    public SpscArrayQueue(int i) {
        // Capacity is at least 8 and goes through AppUtils.nextPowerOfTwo. With a result of 8:
        // mask 7, lookAheadStep min(2, lookAheadLimit), producerLimit 6.
        i = AppUtils.nextPowerOfTwo(Math.max(8, i));
        int i2 = i - 1;
        // One slot more than the capacity: index mask + 1 holds the link to the next array and is
        // never reached by index & mask.
        AtomicReferenceArray<Object> atomicReferenceArray = new AtomicReferenceArray<>(i + 1);
        this.producerBuffer = atomicReferenceArray;
        this.producerMask = i2;
        this.lookAheadStep = Math.min(i / 4, lookAheadLimit);
        this.consumerBuffer = atomicReferenceArray;
        this.consumerMask = i2;
        this.producerLimit = (long) (i2 - 1);
        this.producerIndex.lazySet(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T poll() {
        // A null slot returns null, a real element is cleared and the index advanced, and the
        // marker means the producer moved to a new array.
        AtomicReferenceArray<Object> atomicReferenceArray = this.consumerBuffer;
        long j = this.consumerIndex.get();
        int mask = this.consumerMask;
        int i = ((int) j) & mask;
        Object obj = atomicReferenceArray.get(i);
        boolean z = obj == NEXT_BUFFER_MARKER;
        if (obj != null && !z) {
            // Clearing the slot lets offer's null checks treat it as free again.
            atomicReferenceArray.lazySet(i, null);
            this.consumerIndex.lazySet(j + 1);
            return (T) obj;
        }
        if (z) {
            // The link is read from the extra slot and then cleared. The element is read at the
            // same slot index in the new array because offer wrote it there.
            int nextIndex = mask + 1;
            AtomicReferenceArray<Object> next = (AtomicReferenceArray<Object>) atomicReferenceArray.get(nextIndex);
            atomicReferenceArray.lazySet(nextIndex, null);
            this.consumerBuffer = next;
            Object t = next.get(i);
            // If that slot is still null, null is returned and the index stays put, while
            // consumerBuffer has already switched.
            if (t != null) {
                next.lazySet(i, null);
                this.consumerIndex.lazySet(j + 1);
            }
            return (T) t;
        }
        return null;
    }

    @Override
    public void clear() {
        // Keeps looping while the indices differ, even after poll has returned null.
        while (poll() != null || !isEmpty()) {
        }
    }

    @Override
    public boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override
    public boolean offer(Object t) {
        // Null cannot be queued because a null slot means empty to poll; null falls through to the
        // exception below.
        if (t != null) {
            AtomicReferenceArray<Object> atomicReferenceArray = this.producerBuffer;
            long j = this.producerIndex.get();
            int mask = this.producerMask;
            int i = ((int) j) & mask;
            if (j < this.producerLimit) {
                atomicReferenceArray.lazySet(i, t);
                this.producerIndex.lazySet(j + 1);
                return true;
            }
            // Probes lookAheadStep slots ahead. Example with mask 7, step 2, j 6: it probes slot
            // 0, and if that slot is null, producerLimit becomes 7.
            long j2 = j + ((long) this.lookAheadStep);
            if (atomicReferenceArray.get(((int) j2) & mask) == null) {
                this.producerLimit = j2 - 1;
                atomicReferenceArray.lazySet(i, t);
                this.producerIndex.lazySet(j + 1);
            } else {
                // Otherwise only the next slot is checked, and this one element is written without
                // raising the limit.
                j2 = j + 1;
                if (atomicReferenceArray.get(((int) j2) & mask) == null) {
                    atomicReferenceArray.lazySet(i, t);
                    this.producerIndex.lazySet(j2);
                } else {
                    // The link is stored in the old array before the marker, so a consumer that
                    // sees the marker finds the link. The index is then advanced once, keeping
                    // slot positions aligned across arrays.
                    AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(atomicReferenceArray.length());
                    this.producerBuffer = atomicReferenceArray2;
                    this.producerLimit = (j + ((long) mask)) - 1;
                    atomicReferenceArray2.lazySet(i, t);
                    atomicReferenceArray.lazySet(atomicReferenceArray.length() - 1, atomicReferenceArray2);
                    atomicReferenceArray.lazySet(i, NEXT_BUFFER_MARKER);
                    this.producerIndex.lazySet(j2);
                }
            }
            return true;
        }
        byte[] message = {0, -83, 34, -76, 110, -79, 61, -8, 32, -73, 58, -8, 47, -8, 56, -71, 34, -79, 42, -8, 43, -76,
                43, -75, 43, -74, 58};
        throw new NullPointerException(new String(decode(message, new byte[]{78, -40}), StandardCharsets.UTF_8));
    }

    /**
     * XORs each byte of data in place with the key, restarting the key when it runs out, and
     * returns the same, now overwritten, array.
     */
    private static byte[] decode(byte[] data, byte[] key) {
        int length = data.length;
        int length2 = key.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            data[i] = (byte) (data[i] ^ key[i2]);
            i++;
            i2++;
        }
        return data;
    }
}
