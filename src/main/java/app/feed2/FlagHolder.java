/*
 * Mutable holder for one public boolean, which stays false until set.
 */
package app.feed2;

public class FlagHolder {
    public boolean flag;
}
