package badge;

/** The text shown on the app's launcher badge. */
public enum AppBadge {
    INSTANCE;

    public String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }
}
