package app.request4;

/**
 * Marks an object that waits on a resource download.
 */
public interface DownloadTarget {
}
