/*
 * Callback that LMLiveCoreEventBroadcaster invokes for each event, outside its lock.
 */
package com.lorbenix.lmlivecorecomponent.event;

import java.util.Map;

public interface LMLiveCoreEventListener {
    void onLMLiveCoreEvent(LMLiveCoreEventOrigin event_origin,
                           LMLiveCoreEventType event_type, Map<String, String> event_args);
}
