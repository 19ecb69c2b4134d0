/*
 * Shared supplier whose zza() returns the value of an inner supplier, built once in the
 * constructor by wrapping a zb_2 factory in f5_2 and passing it to x3.b.
 */
package app.json;

public final class CachedValueSupplier implements c5_2 {
    public static final CachedValueSupplier INSTANCE;
    public final c5_2<yb_2> supplier;

    static {
        INSTANCE = new CachedValueSupplier();
    }

    public CachedValueSupplier() {
        zb_2 factory = new zb_2();
        f5_2 wrapper = new f5_2<>(factory);
        this.supplier = x3.b(wrapper);
    }

    @Override
    public final Object zza() {
        return (yb_2) this.supplier.zza();
    }
}
