package app.util;

public class ArrayUtil {

    /**
     * Copies src[start, end) into dst from destOffset and returns dst. Bits of mask mark the
     * arguments left at their defaults: 2 destOffset (0), 4 start (0), 8 end (src.length).
     */
    public static Object[] copyRange(Object[] src, Object[] dst, int destOffset, int start, int end, int mask) {
        if ((mask & 2) != 0) {
            destOffset = 0;
        }
        if ((mask & 4) != 0) {
            start = 0;
        }
        if ((mask & 8) != 0) {
            end = src.length;
        }
        System.arraycopy(src, start, dst, destOffset, end - start);
        return dst;
    }
}
