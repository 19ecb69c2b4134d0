/*
 * A mutable int holder, zero by default, for passing a value by reference.
 */
package app.model9;

public class IntBox {
    public int value;

    public IntBox() {
    }

    public IntBox(int value) {
        this.value = value;
    }
}
