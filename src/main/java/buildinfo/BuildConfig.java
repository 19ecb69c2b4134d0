package buildinfo;

/**
 * Build flags of the app: DEBUG turns unexpected states into exceptions instead of skipping them.
 * This build is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
