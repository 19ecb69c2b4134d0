/* Stand-in for a piece of Firebase Analytics' internal upload service (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's upload-callback role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package p6;

/** Network state. */
public class j3_2 {
    public boolean connected;

    public boolean m() {
        return connected;
    }
}
