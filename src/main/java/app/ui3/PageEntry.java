package app.ui3;

/** A page entry (a skin or banner card): the banner's fields, and its time, count, user and cover. */
public class PageEntry extends BannerItem {
    public String timestamp;
    public String count;
    public String avatarUrl;
    public String nickname;
    public String coverUrl;
}
