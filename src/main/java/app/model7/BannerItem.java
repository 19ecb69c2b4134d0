package app.model7;

/** One entry of the flipping top and bottom banners. */
public class BannerItem {
}
