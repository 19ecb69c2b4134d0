/*
 * Callback receiving an integer event code with an untyped payload.
 */
package app.util5;

public interface EventCallback {
    void onEvent(int eventId, Object eventData);
}
