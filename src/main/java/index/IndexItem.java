/*
 * Immutable row for IndexAdapter: viewType 0 is a letter header with only title set, and 1 is an
 * entry whose strings come from a text record.
 */
package index;

public class IndexItem {
    public final int viewType;
    public final String title;
    public final String subtitle;
    public final String sortKey;
    public final String note;

    public IndexItem(int viewType, String title, String subtitle, String sortKey, String note) {
        this.viewType = viewType;
        this.title = title;
        this.subtitle = subtitle;
        this.sortKey = sortKey;
        this.note = note;
    }
}
