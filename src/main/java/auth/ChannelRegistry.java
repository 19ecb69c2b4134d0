package auth;

import codec.DecoderHolder;

import app.log.FileLogger;
import app.network.params.PushManager;

import com.lorvavan.live.utils.AppInfoHelper;

/** The push channel's token: the one that the messaging service was given, and that the push server is told. */
public class ChannelRegistry {

    public static final String TAG = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    public static class Holder {
        public static final ChannelRegistry INSTANCE = new ChannelRegistry();
    }

    public String token;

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
}
