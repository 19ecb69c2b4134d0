package w2;

/**
 * A decoded resource: its value, its size in bytes and a hook to release it.
 */
public interface j_2<Z> {

    Z get();

    int getSize();

    void recycle();
}
