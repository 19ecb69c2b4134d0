/*
 * Plain mutable holder for three int values set at construction.
 */
package app.parcel3;

public class IntTriple {
    public int x;
    public int y;
    public int z;

    public IntTriple(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
