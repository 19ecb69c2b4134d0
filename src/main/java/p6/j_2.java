package p6;

/**
 * Name mapping between two parallel tables (lost in decompiling): the event-name helpers of
 * app.common.utils.AppUtils turn a name from one table into the entry at the same place in the
 * other.
 */
public final class j_2 {

    /**
     * The entry of {@code to} at the place where {@code from} holds {@code name}, or null when
     * {@code from} doesn't hold it.
     */
    public static String g(String name, String[] from, String[] to) {
        int count = Math.min(from.length, to.length);
        for (int i = 0; i < count; i++) {
            String candidate = from[i];
            if (name == null ? candidate == null : name.equals(candidate)) {
                return to[i];
            }
        }
        return null;
    }
}
