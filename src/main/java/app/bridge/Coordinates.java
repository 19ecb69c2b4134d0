/*
 * Mutable pair of integer x and y values with no behaviour.
 */
package app.bridge;

public class Coordinates {
    public int x;
    public int y;
}
