package app.ui3;

public class PageEntry {
    public String title;
    public String subtitle;
    public String timestamp;
    public String count;
    public String avatarUrl;
    public String nickname;
    public String coverUrl;
}
