/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

import android.os.RemoteException;

/** One call of the client on the service. */
public abstract class v1_2 {
    public final a2.Client client;
    /** The time the call was made. */
    public final long n;
    public final boolean reportErrors;

    public v1_2(a2.Client client, boolean reportErrors) {
        this.client = client;
        this.reportErrors = reportErrors;
        this.n = System.currentTimeMillis();
    }

    public abstract void a() throws RemoteException;
}
