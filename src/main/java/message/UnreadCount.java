package message;

/** Unread conversation counts: all, and those from conversations that are not muted. */
public class UnreadCount {
    public int count;
    public int filteredCount;

    public UnreadCount(int count, int filteredCount) {
        this.count = count;
        this.filteredCount = filteredCount;
    }
}
