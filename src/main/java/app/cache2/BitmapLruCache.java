/*
 * Keeps bitmaps by string key in an access-ordered map and tracks their total pixel-byte size,
 * evicting least recently used entries once that total passes a fixed byte budget. put adds the
 * new bitmap's size, subtracts the size of any bitmap it replaced, then calls trimToSize, which
 * removes entries from the head of the map until the total fits. entries and currentSize are
 * shared state changed under the instance lock, and sizeOf is the measure used both when adding
 * and when removing, so adding and removing the same bitmap cancel out.
 */
package app.cache2;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache
{

    /**
     * With access order, each get or put moves its entry to the tail, so the iterator's first
     * entry is the least recently used one; trimToSize relies on this to pick what to evict.
     */
    public final LinkedHashMap<String, Bitmap> entries;
    /**
     * Running total, in bytes, of sizeOf over the stored bitmaps; trimToSize treats a negative
     * total, or a nonzero total with no entries, as a broken invariant and throws.
     */
    public int currentSize;

    // maxSize chỉ được kiểm tra (phải > 0); giới hạn thực tế là 5242880 byte
    public BitmapLruCache(int maxSize) {
        if (maxSize > 0) {
            // new LinkedHashMap<String, Bitmap>: entries
            // 0: initialCapacity
            // 0.75f: loadFactor
            // true: accessOrder
            // accessOrder - true for access-order, false for insertion-order
            entries = new LinkedHashMap<>(0, 0.75f, true);
        } else {
            // giải mã thông báo lỗi bằng XOR
            byte[] encrypted = new byte[]{};
            // The exception message is built by XOR-ing each byte with the two key bytes in turn,
            // using key index 0, 1, 0, 1 and so on.
            byte[] key = new byte[]{-66, 81};
            int j = 0;
            for (int i = 0; i < encrypted.length; i++) {
                if (j >= 2) {
                    j = 0;
                }
                encrypted[i] = (byte) (encrypted[i] ^ key[j]);
                j++;
            }
            throw new IllegalArgumentException(new String(encrypted, StandardCharsets.UTF_8));
        }
    }


    public final boolean put(String key, Bitmap value)
    {
        // A null bitmap is rejected with NullPointerException before any state changes.
        if(value!=null)
        {
            synchronized ((Object)this)
            {
                // Size is added before the put and the replaced bitmap's size is subtracted after
                // it, so replacing a 100-byte bitmap with a 300-byte one under the same key raises
                // the total by 200, not 300.
                currentSize += sizeOf(value);
                Bitmap previous = (Bitmap)entries.put(key, value);
                if(previous != null)
                    currentSize -= sizeOf(previous);
            }
            // Trimming runs outside this lock; trimToSize takes the lock once per eviction step,
            // so other threads can interleave between evictions.
            trimToSize(5242880);
            return true;
        } else
        {
            byte[] encrypted = new byte[]{};
            byte[] key512 = new byte[]{-14, 102};
            int j = 0;
            for (int i = 0; i < encrypted.length; i++) {
                if (j >= 2) {
                    j = 0;
                }
                encrypted[i] = (byte) (encrypted[i] ^ key512[j]);
                j++;
            }
            throw new NullPointerException(new String(encrypted, StandardCharsets.UTF_8));
        }
    }


    /**
     * Byte size of the pixel data as row stride times height; for example, a bitmap with 400-byte
     * rows and a height of 50 counts as 20000 bytes.
     */
    public final int sizeOf(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Evicts one entry per loop pass and takes the lock again on each pass. It returns once the
     * total is at or below maxSize or the map is empty.
     */
    public final void trimToSize(int maxSize) {
        while (true) {
            synchronized ((Object) this) {
                if (currentSize < 0 || (entries.isEmpty() && currentSize != 0)) {
                    byte[] encrypted = new byte[]{};
                    byte[] key = new byte[]{112, 83};
                    int j = 0;
                    for (int i = 0; i < encrypted.length; i++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        encrypted[i] = (byte) (encrypted[i] ^ key[j]);
                        j++;
                    }
                    throw new IllegalStateException(BitmapLruCache.class.getName() + new String(encrypted, StandardCharsets.UTF_8));
                }
                if (currentSize > maxSize && !entries.isEmpty()) {
                    // Under access order, the first entry is the least recently used one.
                    Map.Entry<String, Bitmap> toEvict = entries.entrySet().iterator().next();
                    if (toEvict != null) {
                        String key = toEvict.getKey();
                        Bitmap value = toEvict.getValue();
                        entries.remove(key);
                        currentSize -= sizeOf(value);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }


    /**
     * The byte budget 5242880 is formatted into the format string that the XOR loop builds.
     */
    @Override
    public final synchronized String toString() {
        byte[] encrypted = new byte[]{};
        byte[] key = new byte[]{-83, -119};
        int j = 0;
        for (int i = 0; i < encrypted.length; i++) {
            if (j >= 2) {
                j = 0;
            }
            encrypted[i] = (byte) (encrypted[i] ^ key[j]);
            j++;
        }
        String format = new String(encrypted, StandardCharsets.UTF_8);
        return String.format(format, 5242880);
    }
}
