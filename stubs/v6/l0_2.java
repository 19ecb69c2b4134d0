/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

/** One session: its id, the app version and its pack. */
public final class l0_2 {
    public final int a;
    public final int b;
    public final k0_2 c;

    public l0_2(int sessionId, int appVersionCode, k0_2 pack) {
        this.a = sessionId;
        this.b = appVersionCode;
        this.c = pack;
    }
}
