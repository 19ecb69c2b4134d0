package app.util5;

import android.content.Intent;

/**
 * A payment flow (store purchase, recharge page or dialog) that a web page hands the results of the activities
 * it started: the flow says which request codes are its own and takes their results.
 */
public interface PayLifecycle {

    /** Whether the request code is one this flow started; none by default. */
    default boolean canHandleCode(int requestCode) {
        return false;
    }

    /** Takes the result of a request this flow started; flows that get their results otherwise ignore it. */
    default void onResult(int requestCode, int resultCode, Intent data) {
    }
}
