// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.login;

import java.io.Serializable;

/** Settings of a LINE login: the channel id, passed to the login screen in an intent. */
public class LineAuthConfig implements Serializable {
    public final String channelId;
    public final Object extra;

    public LineAuthConfig(Builder builder, Object extra) {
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
