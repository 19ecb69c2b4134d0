/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

/** A task run on the session manager. */
public interface n0_2 {
    Object a();
}
