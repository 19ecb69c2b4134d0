package app.feed2;

public class ItemInfo {
    public int kind;
    public String label;
    public int level;
    public String title;
}
