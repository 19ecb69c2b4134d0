/*
 * Holds two plain boolean switches, visible and enabled, both false until set.
 */
package app.model7;

public class Flags {
    public boolean visible;
    public boolean enabled;
}
