/*
 * Receives Firebase Cloud Messaging callbacks. onMessageReceived logs each message and reports it
 * to AnalyticsUtils with a code when it has no data or lacks the expected key. Otherwise it passes
 * one data value to the shared ChannelRegistry's requestToken. Any Throwable raised while handling
 * is caught and reported, so it does not leave the service. onNewToken stores the fresh token on
 * the ChannelRegistry singleton under its lock and submits it through PushManager only when
 * privacy is authorized.
 */
package s;

import auth.ChannelRegistry;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.log.FileLogger;
import app.network.params.PushManager;
import app.report3.AnalyticsUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvavan.live.utils.AppInfoHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService {
    /**
     * Log tag, built once in the static initializer by XOR-ing a byte array with a mask and
     * reading the result as UTF-8.
     */
    public static final String TAG;

    static {
        // XOR-decode the tag bytes
        byte[] encoded = {124, 96};
        byte[] mask = {63, 36};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // Index j walks the mask and wraps to 0 at its length, so a short mask repeats over longer
        // input; with a two-byte mask, input byte 2 uses mask byte 0 again. Bytes are changed in
        // place.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(encoded, charset);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            byte[] encoded = {};
            byte[] mask = {21, 75};
            // The strings used below for log text, the data key and the report messages come from
            // this shared decoder.
            StringDecoder decoder = DecoderHolder.INSTANCE;
            decoder.decode(encoded, mask);
            decoder.decode(new byte[]{},
                    new byte[]{});
            System.currentTimeMillis();
            FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{}) + remoteMessage);

            // A null message, a null data map or an empty map is reported with code 21, and
            // processing stops there.
            if (remoteMessage == null
                    || remoteMessage.getData() == null
                    || remoteMessage.getData().size() <= 0) {
                AnalyticsUtils.reportPushIllegal(21, decoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            Map<String, String> data = remoteMessage.getData();
            // Only a message that carries the expected key leads to a requestToken call with that
            // key's value. Any other message is reported with code 23, with its message id
            // appended.
            if (data.containsKey(decoder.decode(new byte[]{}, new byte[]{}))) {
                FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{}));

                String token = data.get(decoder.decode(new byte[]{}, new byte[]{}));
                String registryTag = ChannelRegistry.TAG;
                ChannelRegistry.Holder.INSTANCE.requestToken(token, decoder.decode(new byte[]{}, new byte[]{}));
            } else {
                String messageId = remoteMessage.getMessageId();
                AnalyticsUtils.reportPushIllegal(23, decoder.decode(new byte[]{}, new byte[]{})
                        + messageId);
            }
        } catch (Throwable throwable) {
            // The catch path reports code 24 and logs the message again. It builds its strings
            // with the same repeating-mask XOR loop used for TAG, not with the shared decoder.
            byte[] encoded = {};
            byte[] mask = {3, -4};
            int length = encoded.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AnalyticsUtils.reportPushIllegal(24, new String(encoded, charset));
            byte[] logEncoded = {};
            byte[] logMask = {76, 81};
            int logLength = logEncoded.length;
            int logMaskLength = logMask.length;
            int k = 0;
            int m = 0;
            while (k < logLength) {
                if (m >= logMaskLength) {
                    m = 0;
                }
                logEncoded[k] ^= logMask[m];
                k++;
                m++;
            }
            FileLogger.logTagged(TAG, new String(logEncoded, charset) + remoteMessage);
        }
    }

    @Override
    public void onNewToken(String channelToken) {
        super.onNewToken(channelToken);
        String registryTag = ChannelRegistry.TAG;
        ChannelRegistry channel = ChannelRegistry.Holder.INSTANCE;
        // Holding the registry's lock makes the token write, the log line and the submission one
        // step for any other code that synchronizes on the same instance.
        synchronized (channel) {
            channel.token = channelToken;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] mask = {84, -9};
            int i = 0;
            int j = 0;
            while (i < encoded.length) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(registryTag, builder.append(new String(encoded, charset)).toString());
            // Without privacy authorization the token is still stored on the registry but is not
            // submitted.
            if (AppInfoHelper.isPrivacyAuthorized()) {
                String pushTag = PushManager.TAG;
                PushManager.SingletonHolder.INSTANCE.submitRequest(1, channel.token, 20012);
            }
        }
    }
}
