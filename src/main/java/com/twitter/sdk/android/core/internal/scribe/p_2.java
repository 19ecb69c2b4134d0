package com.twitter.sdk.android.core.internal.scribe;

/**
 * The app's own remote-config answer (the shrinker placed this class in this package): a is the
 * config data as JSON text, b its version. RemoteConfigLoader fills it and the session handlers
 * read it.
 */
public class p_2 {
    public String a;
    public String b;
}
