/*
 * Wraps a FloatingController in a final field so it can serve as a FloatingOwner.
 */
package app.floating2;

public class FloatingControllerRef implements FloatingOwner {

    public final FloatingController controller;

    public FloatingControllerRef(FloatingController controller){
        this.controller = controller;
    }
}
