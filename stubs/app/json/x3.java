/* Stand-in for a piece of Google Analytics' internal command interpreter (obfuscated in the shipped
 * SDK; the decompiler left it in app.json), reached only through app.json.PolyPathSession's function
 * registry role; nothing in the app creates that role. Plain stand-in: only the members the caller uses. */
package app.json;

/** Argument checks. */
public final class x3 {
    public static <T> T f(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** A supplier that asks the given one once and keeps its value. */
    public static <T> c5_2<T> b(final c5_2<T> supplier) {
        return new c5_2<T>() {
            private boolean done;
            private T value;

            @Override
            public synchronized T zza() {
                if (!done) {
                    value = supplier.zza();
                    done = true;
                }
                return value;
            }
        };
    }
}
