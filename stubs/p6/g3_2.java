/* Stand-in for a piece of Firebase Analytics' internal upload service (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's upload-callback role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package p6;

import java.util.Map;

/** Callback of one network upload. */
public interface g3_2 {
    void f(String name, int responseCode, Throwable error, byte[] response, Map headers);
}
