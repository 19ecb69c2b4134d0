/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** Makes the measurement flags of one package. */
public final class w4_2 {
    public final String source;

    public w4_2(String source) {
        this.source = source;
    }

    public y4_2<Boolean> b(String name, boolean defaultValue) {
        return new y4_2<>(name, defaultValue);
    }

    public y4_2<Long> a(String name, long defaultValue) {
        return new y4_2<>(name, defaultValue);
    }
}
