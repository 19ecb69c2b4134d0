/*
 * Holds one page of items and whether more follow, copied from a Builder; the builder's loading
 * and refreshing flags are not kept.
 */
package app.paging;

import java.util.List;

public class PagedList<T> {
    public boolean hasMore;
    public List<T> items;

    public PagedList(Builder<T> builder) {
        hasMore = builder.hasMore;
        items = builder.items;
    }

    public static class Builder<T> {
        public boolean hasMore;
        public List<T> items;
        public boolean loading;
        public boolean refreshing;
    }
}
