package app.search.ui;

/** What a search looks through: everything, rooms, or users; the value goes to the search request. */
public enum SearchScope {
    ALL(0),
    ROOM(1),
    USER(2);

    public final int value;

    SearchScope(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
