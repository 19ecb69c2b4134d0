/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

import java.util.List;

/** One slice of an asset pack. */
public final class m0_2 {
    public final String a;
    public final String b;
    public final long c;
    public final List<j0_2> d;
    public final int e;
    public final int f;

    public m0_2(String sliceId, String hash, long size, List<j0_2> chunks, int compressionFormat, int patchFormat) {
        this.a = sliceId;
        this.b = hash;
        this.c = size;
        this.d = chunks;
        this.e = compressionFormat;
        this.f = patchFormat;
    }
}
