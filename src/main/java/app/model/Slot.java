/*
 * Holds a single mutable int in a public field.
 */
package app.model;

public class Slot {

    public int value;

}
