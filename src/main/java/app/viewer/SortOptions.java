package app.viewer;

/**
 * Options of a file list's order; the file name comparator sorts directories first either way.
 */
public class SortOptions {
}
