package app.search.ui;

/** How a searched user's row looks: the plain list, or the highlighted block at the top of "all". */
public enum UserItemStyle {
    NORMAL(0),
    SPECIAL(1);

    public final int value;

    UserItemStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
