/*
 * Builds analytics events with EventTracker.create, fills in their parameters and dispatches them.
 * There are four kinds: login results, a detailed record with two extra strings, a single int
 * value, and error reports that also log a stack trace through ErrorLogger. Event and parameter
 * names come from decoding byte arrays, either through the shared decoder in AppConfig or through
 * inline repeating-key XOR loops. Numeric platform or service values pass through toPlatformCode
 * before they are sent.
 */
package app.stats;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lorvavan.live.login.point.LoginStatus;
import com.lorvavan.live.login.point.LoginType;

import app.analytics.AbstractTrackEvent;
import app.analytics.EventTracker;

import config.AppConfig;

import codec.CrashPreferences;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.session4.SessionManager;

import logging.ErrorLogger;

import app.bridge.ChatUtils;

public class StatsReporter {

    /**
     * TAG is set once, at class load, from the XOR loop below, and logError uses it as the log
     * tag.
     */
    public static final String TAG;

    static {
        // XOR-decode with a repeating key
        byte[] bytes = {};
        byte[] key = {66, 72};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k wraps to 0 when it reaches the key length, so byte i is XORed with key[i % keyLength].
        // With a 2-byte key, bytes 0, 2 and 4 use key[0], and bytes 1 and 3 use key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bytes, charset);
    }

    public static void recordLoginEvent(int fromType, @NonNull LoginType loginType,
                                         @NonNull LoginStatus status, int serviceCode,
                                         String extraData) {
        // serviceCode goes through toPlatformCode, so any unrecognised value is reported as 0.
        int platform = toPlatformCode(serviceCode);
        CrashPreferences encoder = AppConfig.decoder;
        // Four integers go into params directly and extraData goes through putString. Every name
        // string is decoded again on each call, not cached.
        AbstractTrackEvent eventObj = EventTracker.create(encoder.decode(new byte[]{}, new byte[]{}));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(fromType));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(loginType.getValue()));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(platform));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(status.getValue()));
        eventObj.putString(encoder.decode(new byte[]{}, new byte[]{}), extraData);
        eventObj.dispatch();
    }

    public static void recordDetailedEvent(int eventType, int logStatus, int platform, String installRef, String loggedInUserId) {
        // Here the platform argument is mapped to a code and sent in its own parameter, next to
        // eventType and logStatus.
        int dataSource = toPlatformCode(platform);
        CrashPreferences encoder = AppConfig.decoder;
        AbstractTrackEvent eventObj = EventTracker.create(encoder.decode(new byte[]{}, new byte[]{}));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(eventType));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(dataSource));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(logStatus));
        eventObj.putString(encoder.decode(new byte[]{}, new byte[]{}), installRef);
        eventObj.putString(encoder.decode(new byte[]{}, new byte[]{}), loggedInUserId);
        eventObj.dispatch();
    }

    /**
     * Sends one event with value under a single parameter. The event name and the parameter name
     * come from two XOR loops with different keys, and both run again on every call.
     */
    public static void saveIntValue(int value) {
        // XOR-decode the event name with a repeating key
        byte[] nameBytes = {};
        byte[] nameKey = {-71, 28};
        int nameLength = nameBytes.length;
        int nameKeyLength = nameKey.length;
        int i = 0;
        int k = 0;
        while (i < nameLength) {
            if (k >= nameKeyLength) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EventTracker event = EventTracker.create(new String(nameBytes, charset));
        // XOR-decode the parameter name with a repeating key
        byte[] paramBytes = {};
        byte[] paramKey = {30, -61};
        int paramLength = paramBytes.length;
        int paramKeyLength = paramKey.length;
        int j = 0;
        int m = 0;
        while (j < paramLength) {
            if (m >= paramKeyLength) {
                m = 0;
            }
            paramBytes[j] ^= paramKey[m];
            j++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String paramName = new String(paramBytes, charset1);
        event.params.put(paramName, Integer.valueOf(value));
        event.dispatch();
    }

    public static int toPlatformCode(int platform)  {
        // Fixed lookup: 104→1, 108→2, 102→3, 103→4, 101→5, 112→7. Any other input, such as 105,
        // gives 0, and the code 6 is never produced.
        if (platform == 104) return 1;
        else if (platform == 108) return 2;
        else if (platform == 102) return 3;
        else if (platform == 103) return 4;
        else if (platform == 101) return 5;
        else if (platform == 112) return 7;
        return 0;
    }

    public static void logError(int errorCode) {
        // The platform is not passed in; it is read from the current session's statusCode.mode
        // when the method is called.
        int currentPlatform = toPlatformCode(SessionManager.instance.getSession().statusCode.mode);
        CrashPreferences encoder = AppConfig.decoder;
        EventTracker eventObj = EventTracker.create(encoder.decode(new byte[]{}, new byte[]{}));
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(currentPlatform));
        // The static CrashPreferences.stateCode is sent alongside the platform code.
        eventObj.params.put(encoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(CrashPreferences.stateCode));
        eventObj.dispatch();
        // The message comes from ChatUtils.appendDecodedNumber, given the decoder, two byte arrays
        // and errorCode. It is wrapped in a new Exception only so the current stack trace can be
        // captured as text for ErrorLogger, and the final true is passed through to
        // ErrorLogger.log.
        ErrorLogger.log(TAG, Log.getStackTraceString(new Exception(ChatUtils.appendDecodedNumber(encoder, new byte[]{}, new byte[]{}, new StringBuilder(), errorCode))), true);
    }

}
