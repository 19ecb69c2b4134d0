package auth;

import android.content.Context;

import app.context.AppGlobals;
import app.log.FileLogger;
import app.network.params.PushManager;
import codec.DecoderHolder;

import com.lorvavan.live.utils.AppInfoHelper;

/**
 * The push channel's registration: the token the messaging service was given (the channel id the push server is
 * told), and the versions of the Google services the push reports carry (filled in by the reporters when first read).
 */
public class Preferences {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String logTag = TAG;

    public static class ChannelRegistry {
        public static final Preferences instance = auth.ChannelRegistry.Holder.INSTANCE;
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

    /** A token that came in a push payload replaces the kept one; the push server hears of it once privacy is authorized. */
    public synchronized void requestToken(String newToken, String logText) {
        FileLogger.logTagged(TAG, logText);
        if (newToken == null || newToken.isEmpty() || newToken.equals(token)) {
            return;
        }
        token = newToken;
        if (AppInfoHelper.isPrivacyAuthorized()) {
            PushManager.SingletonHolder.INSTANCE.submitRequest(1, token, 20012);
        }
    }

    public String getToken() {
        return token;
    }

    public String getChannelId() {
        return token;
    }
}
