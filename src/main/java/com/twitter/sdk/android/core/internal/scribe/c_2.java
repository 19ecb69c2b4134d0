package com.twitter.sdk.android.core.internal.scribe;

/**
 * The app's own scribe event name (the shrinker placed this class in this package): a client,
 * page, section, component, element and action, built by a_2 and written by the scribe client.
 */
public class c_2 {
    public final String client;
    public final String page;
    public final String section;
    public final String component;
    public final String element;
    public final String action;

    public c_2(String client, String page, String section, String component, String element, String action) {
        this.client = client;
        this.page = page;
        this.section = section;
        this.component = component;
        this.element = element;
        this.action = action;
    }

    @Override
    public String toString() {
        return client + ':' + page + ':' + section + ':' + component + ':' + element + ':' + action;
    }

    /**
     * Builder: a client, b page, c section, d component, e element, f action; a() builds the name.
     */
    public static class a_2 {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;

        public c_2 a() {
            return new c_2(a, b, c, d, e, f);
        }
    }
}
