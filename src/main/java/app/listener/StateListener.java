/*
 * Callback contract for start, stop, error and finish lifecycle notifications.
 */
package app.listener;

public interface StateListener {
    void onStart();

    void onStop();

    void onError();

    void onFinish();
}
