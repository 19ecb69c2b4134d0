/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** A supplier of a fixed value. */
public final class f5_2<T> implements c5_2<T> {
    private final T value;

    public f5_2(T value) {
        this.value = value;
    }

    @Override
    public T zza() {
        return value;
    }
}
