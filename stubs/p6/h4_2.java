/* Stand-in for a piece of Firebase Analytics' internal upload service (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's upload-callback role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package p6;

/** Holder of the service's log. */
public class h4_2 {
    public final i7_2.Log log = new i7_2.Log();

    public i7_2.Log b() {
        return log;
    }
}
