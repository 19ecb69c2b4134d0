/*
 * Declares callbacks for a user's open, cancel, dismiss and skip actions, each keyed by an id
 * string.
 */
package app.callback3;

public interface ActionCallback extends ServiceCallback {
    void onOpen(String id);
    void onCancel(String id);
    void onDismiss(String id);
    void onSkip(String id);
}
