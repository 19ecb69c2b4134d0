package com.lanvitor.rtc.internal.network;

import java.net.URI;

/**
 * Resolves a redirect location against the URL it was answered for.
 */
public class LVURI {
    public static final int TYPE_ABSOLUTE = 0;
    public static final int TYPE_ROOT_RELATIVE = 1;
    public static final int TYPE_RELATIVE = 2;

    public static int getRequestType(String location) {
        if (location.contains("://")) {
            return TYPE_ABSOLUTE;
        }
        return location.startsWith("/") ? TYPE_ROOT_RELATIVE : TYPE_RELATIVE;
    }

    public static String getFullUrl(String location, int type, String baseUrl) {
        if (type == TYPE_ABSOLUTE || baseUrl == null) {
            return location;
        }
        return URI.create(baseUrl).resolve(location).toString();
    }
}
