/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** Activity callbacks that the client forwards to the service. */
public class a2 {
    /** The client: the service it talks to. */
    public static class Client {
        public v0_2 f;
    }

    public final Client m;

    public a2(Client client) {
        this.m = client;
    }
}
