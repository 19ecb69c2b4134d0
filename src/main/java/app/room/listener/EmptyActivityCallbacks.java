package app.room.listener;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import activity.events.ActivityListener;

/**
 * A simple implementation of {@link ActivityListener}
 * Designed to ease development.
 * Using this class helps users ignore unwanted methods.
 * <p>
 * If you need all of the method use {@link ActivityListener}
 */

public class EmptyActivityCallbacks implements ActivityListener {

    /**
     * Like the other overrides here, this is empty. Subclasses replace only what they need.
     */
    @Override
    public void onDestroy2() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }
}
