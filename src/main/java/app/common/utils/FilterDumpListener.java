package app.common.utils;

/**
 * Told when the live filters were reset, so that a page showing the camera attaches its preview again.
 */
public interface FilterDumpListener {
    default void onFilterReset() {
    }
}
