package app.util5;

import android.content.Intent;

/**
 * A payment flow (store purchase, recharge page or dialog) that takes the result of the activity it started.
 */
public interface PayLifecycle {

    /** Whether the request code is one this flow started. */
    boolean canHandleCode(int requestCode);

    /** Takes the activity result; true when it was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
