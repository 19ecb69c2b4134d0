package host;

/** The screen that hosts the tag group adapters and takes their selections (TagSelectActivity). */
public interface BannerHost {
}
