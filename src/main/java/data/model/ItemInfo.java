package data.model;

/**
 * A bounty of a PK round: its type (0 or below: none), name, count, the image shown with it
 * (title) and the labels of the two sides (icon, link).
 */
public class ItemInfo {
    public int type;
    public String name;
    public int count;
    public String title;
    public String icon;
    public String link;
}
