/*
 * Callback that receives a single on/off state each time something toggles.
 */
package ox;

public interface BooleanCallback {
    void onToggle(boolean state);
}
