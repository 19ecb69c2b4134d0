package app.share.fans;

/**
 * Where the share-with-fans page was opened from; the page's confirm click hands the selection
 * back to it.
 */
public interface FansPageSource {
}
