// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk.auth;

import java.io.Serializable;

/** Settings of a LINE login: the channel id, passed to the login screen in an intent. */
public class LineAuthenticationConfig implements Serializable {
    public final String channelId;
    public final Object extra;

    public LineAuthenticationConfig(Builder builder, Object extra) {
        this.channelId = builder.channelId;
        this.extra = extra;
    }

    public static class Builder {
        public final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }
    }
}
