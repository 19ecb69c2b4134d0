/*
 * Callback that the feedback dialog's handlers run when the user confirms an action.
 */
package app.analytics3;

public interface ActionCallback {
    void onConfirm();
}
