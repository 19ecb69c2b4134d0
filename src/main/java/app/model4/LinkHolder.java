/*
 * Mutable holder for two MediaItem references, both null at first, plus a count.
 */
package app.model4;

public class LinkHolder {

    public MediaItem first = null;
    public MediaItem second = null;
    public int count;
}
