/* Stand-in for a piece of Firebase Analytics' internal upload service (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's upload-callback role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package p6;

/** One stored time value. */
public final class o3_2 {
    public long value;

    public void b(long value) {
        this.value = value;
    }
}
