package com.twitter.sdk.android.core.internal.scribe;

/**
 * The app's own tracking event (placed in this package when the app was built, not a Twitter Kit class):
 * an event name and its value, posted on the app's event dispatcher for the analytics listeners.
 */
public class TrackEvent {
    public final String name;
    public final String value;

    public TrackEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
