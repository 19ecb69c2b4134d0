/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

/** One chunk of a slice: whether its data arrived. */
public final class j0_2 {
    public boolean a;

    public j0_2(boolean received) {
        this.a = received;
    }
}
