package text;

/**
 * Paths of files the app ships in its assets, in the form image loaders read.
 */
public class PathHelper {
    public static final String ASSET_PREFIX = "file:///android_asset/";

    public static String resolve(String assetName) {
        return ASSET_PREFIX + assetName;
    }
}
