/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** One measurement flag: its name and value (the default, as no flag service answers). */
public final class y4_2<T> {
    public final String name;
    private final T value;

    public y4_2(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T b() {
        return value;
    }
}
