/* Stand-in for a piece of Google Analytics' internal client (obfuscated in the shipped SDK; the decompiler
 * left it in app.json), reached only from app.json's measurement classes. Plain stand-in: only the members
 * the callers use. */
package app.json;

/** A supplier of a value. */
public interface c5_2<T> {
    T zza();
}
