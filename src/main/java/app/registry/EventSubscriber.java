/*
 * Declares a single callback that receives a SkinEvent.
 */
package app.registry;

import app.event.SkinEvent;

public interface EventSubscriber {
    void onEventBackgroundThread(SkinEvent event);
}
