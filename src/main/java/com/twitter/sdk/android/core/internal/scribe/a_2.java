package com.twitter.sdk.android.core.internal.scribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own scribe client (the shrinker placed this class in this package): c() records an
 * event name with its items, in the order written.
 */
public class a_2 {
    public final List<c_2> events = Collections.synchronizedList(new ArrayList<c_2>());
    public final List<List<?>> eventItems = Collections.synchronizedList(new ArrayList<List<?>>());

    public void c(c_2 event, List<?> items) {
        events.add(event);
        eventItems.add(items);
    }
}
