/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** Names the flag source of a package. */
public final class q4_2 {
    public static String a(String packageName) {
        return packageName;
    }
}
