package app.activity;

import android.content.Intent;

/**
 * Listener for activity result callbacks.
 */
public interface ActivityResultListener {

    /**
     * Called when an activity you launched exits, giving you the request code
     * and result data.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
