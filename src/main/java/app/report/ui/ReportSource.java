package app.report.ui;

/** Where a follow or report action was taken, as the metrics report it. */
public enum ReportSource {
    SEARCH(1), AUDIENCE_LIST(2), ROOM_FOLLOWED_FOLLOW(3);

    private final int value;

    ReportSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
