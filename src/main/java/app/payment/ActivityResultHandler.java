package app.payment;

import android.content.Intent;

/** A pay manager that takes the results of the activities its payment flow started. */
public interface ActivityResultHandler {

    /** Whether the request code is one this manager started. */
    boolean canHandleCode(int requestCode);

    /** Takes the result of a request this manager's flow started. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Hands a result on to this manager, as a host page that doesn't look at the answer does. */
    default void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
