/*
 * Fans Activity result and configuration-change events out to each ActivityListener in the
 * inherited listeners list, in list order, reading the list size once before each loop.
 */
package activity.events;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import app.listener.registry.ListenerRegistry;

public class ActivityEventDispatcher extends ListenerRegistry<ActivityListener> {

    /**
     * The three values reach every listener unchanged, and data may be null, as annotated.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            ActivityListener listener = listeners.get(i);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            ActivityListener listener = listeners.get(i);
            listener.onConfigurationChanged(newConfig);
        }
    }
}
