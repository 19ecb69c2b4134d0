/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

import java.util.List;

/** One asset pack of a session. */
public final class k0_2 {
    public final String a;
    public final long b;
    public int c;
    public final long d;
    public final List<m0_2> e;

    public k0_2(String packName, long version, int status, long totalBytes, List<m0_2> slices) {
        this.a = packName;
        this.b = version;
        this.c = status;
        this.d = totalBytes;
        this.e = slices;
    }
}
