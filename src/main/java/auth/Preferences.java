package auth;

import android.content.Context;

import app.context.AppGlobals;
import codec.DecoderHolder;

/**
 * The push channel's registration: the push token and channel id, and the versions of the Google services the
 * push reports carry (filled in by the reporters when first read).
 */
public class Preferences {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String logTag = TAG;

    public static class ChannelRegistry {
        public static final Preferences instance = new Preferences();
        public static final Preferences INSTANCE = instance;
    }

    /** The registration in use, set up with the channel registry. */
    public static class Holder {
        public static Preferences instance = ChannelRegistry.instance;
    }

    public final Context context = AppGlobals.getContext();
    public String gmsVersion = "";
    public String playServiceCode = "";
    public String token = "";
    public String channelId = "";

    public String getToken() {
        return token;
    }

    public String getChannelId() {
        return channelId;
    }
}
