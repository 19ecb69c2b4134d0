package app.gallery.model;

/**
 * The first cell of the photo picker's list, ahead of the photos themselves.
 */
public class HeaderEntry {
}
