/*
 * Abstract base for a request task that runs repeatedly. It holds the request model, plus a
 * BackoffTimer and a RequestStatsBase that callers assign after construction and that subclasses
 * read inside execute. The active flag starts true. Each construction increments a counter shared
 * by all subclasses.
 */
package app.net2;

import java.nio.charset.StandardCharsets;

import app.timing2.BackoffTimer;
import app.verify.RequestModelBase;
import timeout.RequestStatsBase;

public abstract class BaseTask<T extends RequestModelBase> {
    public T request;
    /**
     * Null unless assigned by the caller. RequestTask checks for null before using it.
     */
    public BackoffTimer retryPolicy;
    public RequestStatsBase stats;
    public boolean active;
    /**
     * Counts constructions across all subclasses and is never decreased here.
     */
    public static int instanceCount = 0;

    static {
        byte[] bArr = {};
        byte[] key = {53, 87};
        int length = bArr.length;
        int keyLength = key.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= keyLength) {
                i2 = 0;
            }
            bArr[i] ^= key[i2];
            i++;
            i2++;
        }
        new String(bArr, StandardCharsets.UTF_8);
        byte[] bArr2 = {};
        byte[] key2 = {-46, -42};
        int length2 = bArr2.length;
        int keyLength2 = key2.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length2) {
            if (i4 >= keyLength2) {
                i4 = 0;
            }
            bArr2[i3] ^= key2[i4];
            i3++;
            i4++;
        }
        new String(bArr2, StandardCharsets.UTF_8);
    }

    public BaseTask(T t) {
        this.request = t;
        this.active = true;
        instanceCount++;
    }

    public abstract void execute();
}
