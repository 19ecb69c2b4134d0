/* Stand-in for a piece of Play Core's asset-pack session tracking (obfuscated in the shipped SDK),
 * reached only through app.json.PolyPathSession's session-update role; nothing in the app creates it.
 * Plain stand-in: only the members the caller uses. */
package v6;

/** Status rules of asset-pack sessions (statuses 4, 5 and 6 end a session). */
public final class w0_2 {
    /** Whether an update to newStatus is stale: the session already ended. */
    public static boolean c(int currentStatus, int newStatus) {
        return e(currentStatus) && currentStatus != newStatus;
    }

    /** Whether the status ends the session. */
    public static boolean e(int status) {
        return status == 4 || status == 5 || status == 6;
    }
}
