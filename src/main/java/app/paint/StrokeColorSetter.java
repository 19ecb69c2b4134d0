/*
 * Defines a single-method contract, setStrokeColor, that takes one int argument and returns
 * nothing.
 */
package app.paint;

public interface StrokeColorSetter {
    void setStrokeColor(int i);
}
