package app.ui3;

/** A banner entry: its image or icon, its title and subtitle, and its short label. */
public class BannerItem {
    public String imageUrl;
    public String iconUrl;
    public String title;
    public String subtitle;
    public String label;
}
