/*
 * Persists the outcome of push registration and account binding into the shared PrefsStore, and
 * reports push results and statistics to the server. submitRequest and bindAccount send HTTP
 * requests through HttpManager. Their callbacks feed back into updateStatus and updateTags, which
 * store the token or account credentials on success, clear them otherwise, and write a log line
 * with access and refresh tokens masked. sendPushResult queues a PushTask on the IO handler for
 * local analytics and also sends a ReportRequest built around a PushReporter. The reporting and
 * request methods are synchronized on the instance, and SingletonHolder provides a shared
 * instance.
 */
package app.network.params;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;

import app.chat.dispatch.CountryCodeUtil;

import codec.StringDecoder;
import codec.DecoderHolder;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.config8.MainApplication;

import app.session4.SessionManager;

import app.context.AppGlobals;
import app.common.PrefsStore;
import app.report2.AppMetaData;
import app.common.DeviceInfo;
import app.common.EncodedStrings;
import auth.Preferences;
import app.log.FileLogger;
import app.text.ConvertHelper;
import app.text.UiHelper;
import config.ConfigData;
import app.live.config.ThreadHandlers;
import app.util5.EventCallback;
import worker.AnimWorker;

public class PushManager extends AnimWorker {
    /**
     * Log tag used by the push result, request and binding paths; it is assigned exactly once, in
     * the static initializer below.
     */
    public static final String TAG;

    // The log tag is XOR-decoded once when the class loads.
    static {
        byte[] bytes = {};
        byte[] xorKey = {8, 127};
        int length = bytes.length;
        int keyLength = xorKey.length;
        int index = 0;
        int keyIndex = 0;
        // keyIndex wraps to zero when it reaches the key length, so the key bytes are applied
        // cyclically; with this two-byte key, bytes 0, 2, 4 are XORed with 8 and bytes 1, 3, 5
        // with 127.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= xorKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bytes, charset);
    }

    /**
     * Holder-class idiom: INSTANCE is built during SingletonHolder's class initialization, which
     * the JVM runs once on first access to the holder. The null argument has no effect because the
     * constructor ignores it.
     */
    public static class SingletonHolder {
        public static final PushManager INSTANCE = new PushManager(null);
    }

    /**
     * Keeps no state; every field the methods use comes from statics such as PrefsStore,
     * AppGlobals and MainApplication.
     */
    public PushManager(ViewUtils viewUtils) {

    }

    /**
     * Callback target for submitRequest, which passes the request action as channel and the ids
     * string as token. Nothing is stored or logged while Preferences.Holder.instance is null. On
     * success it first records device metadata, then updates the token, timestamp and registered
     * flag.
     */
    public void updateStatus(boolean su, int channel, String token) {
        if (Preferences.Holder.instance == null) {
            return;
        }
        if (su) {
            // The metadata is written to the store obtained from AppGlobals.application; the token
            // section further down uses a store fetched through MainApplication.instance.
            PrefsStore prefsStoererence = PrefsStore.getInstance(AppGlobals.application);
            if (prefsStoererence != null) {
                // Each of the eight metadata blocks has the same shape: read one value, skip the
                // write when it is null, build the preference key with the cyclic XOR loop, then
                // putString. A null value leaves whatever that key already holds.
                String workModules = AppMetaData.getChannel();
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {109, 35};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
                workModules = DeviceInfo.getAppVersionCode(AppGlobals.application);
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {-31, -10};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
                workModules = DeviceInfo.getLanguage(AppGlobals.application);
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {28, 42};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
                workModules = CountryCodeUtil.getCountryCode();
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {65, 18};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
                workModules = DeviceInfo.getCountryLanguage(AppGlobals.application);
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {-121, 16};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }

                workModules = DeviceInfo.getMcc(AppGlobals.application);
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {1, -10};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
                workModules = DeviceInfo.getMnc(AppGlobals.application);
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {-44, 77};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
                // Build.MANUFACTURER is a static platform field, so unlike the values above it
                // needs no Context.
                workModules = Build.MANUFACTURER;
                if (workModules != null) {
                    byte[] bytes = {};
                    byte[] xorKey = {61, 3};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < bytes.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] ^= xorKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String startWith = new String(bytes, charset);
                    prefsStoererence.putString(startWith, workModules);
                }
            }
        }
        // This part runs whether su is true or false, so a failed registration still updates the
        // token, timestamp, log and registered flag.
        PrefsStore prefsStoererence = PrefsStore.getInstance(MainApplication.instance);
        if (prefsStoererence != null) {
            // A token is kept only when the call succeeded and the token is non-empty, together
            // with the current wall-clock time. Any other case stores "" and timestamp 0. For
            // example, su=true with token "" clears the stored token just as a failure does.
            if (su && !TextUtils.isEmpty(token)) {
                prefsStoererence.putString(PrefsStore.KEY_TOKEN, token);
                prefsStoererence.saveTimestamp(System.currentTimeMillis());
            } else {
                prefsStoererence.putString(PrefsStore.KEY_TOKEN, "");
                prefsStoererence.saveTimestamp(0L);
            }
            // The helpers chain onto one builder in order (su, token, channel), and the text
            // returned by the last one becomes the logged message.
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{-60, -43}, builder, su);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, token);
            FileLogger.logTagged(Preferences.logTag,
                    ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, builder, channel));
            // The registered flag is written through the store's underlying SharedPreferences
            // editor. apply() updates the in-memory values at once and writes to disk in the
            // background. The isEmpty guard skips the write if the key constant is empty.
            String suStr = PrefsStore.KEY_REGISTERED;
            if (!TextUtils.isEmpty(suStr)) {
                SharedPreferences.Editor editor = prefsStoererence.store.edit();
                editor.putBoolean(suStr, su);
                editor.apply();
            }

        }
    }
    /**
     * Callback target for bindAccount, where channel is the bind action. Like updateStatus, it
     * does nothing while Preferences.Holder.instance is null.
     */
    public void updateTags(boolean su, int channel, String openId, String accessToken, String refreshToken) {
        if (Preferences.Holder.instance == null) {
            return;
        }
        PrefsStore prefsStoererence = PrefsStore.getInstance(MainApplication.instance);
        if (prefsStoererence != null) {
            boolean t = SessionManager.instance.isCustomized();
            // Channel 2 with a customized session logs a message and returns early. The stored
            // credentials stay untouched and the summary log below is not written.
            if(channel == 2 && t){
                byte[] bytes = {};
                byte[] xorKey = {57, 87};
                int index = 0;
                int keyIndex = 0;
                while (index < bytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logTagged(Preferences.logTag, new String(bytes, charset));
                return;
            }

            // Only a success on a channel other than 2 stores the three credentials. A success on
            // channel 2, reached when the session is not customized, clears them just as a failure
            // does. For example, su=true, channel=1 stores them, while su=true, channel=2 writes
            // "" to all three.
            if (su) {
                if(channel == 2){
                    prefsStoererence.putString(PrefsStore.KEY_OPEN_ID, "");
                    prefsStoererence.putString(PrefsStore.KEY_ACCESS_TOKEN, "");
                    prefsStoererence.putString(PrefsStore.KEY_REFRESH_TOKEN, "");
                }else{
                    prefsStoererence.putString(PrefsStore.KEY_OPEN_ID, openId);
                    prefsStoererence.putString(PrefsStore.KEY_ACCESS_TOKEN, accessToken);
                    prefsStoererence.putString(PrefsStore.KEY_REFRESH_TOKEN, refreshToken);
                }

            } else {
                prefsStoererence.putString(PrefsStore.KEY_OPEN_ID, "");
                prefsStoererence.putString(PrefsStore.KEY_ACCESS_TOKEN, "");
                prefsStoererence.putString(PrefsStore.KEY_REFRESH_TOKEN, "");
            }
        }
        // The summary log is written even when the store could not be obtained. The access and
        // refresh tokens go through mask, so only their presence shows in the log.
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, builder, su);
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, channel);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, openId);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, mask(accessToken));
        FileLogger.logTagged(Preferences.logTag,
                ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, mask(refreshToken)));
    }

    /**
     * Both early returns log under TAG and neither queue the analytics task nor send the report:
     * one for a null data, the other for a missing or empty notify id.
     */
    public synchronized void sendPushResult(int action, ConfigData data, int errorcode, String reason) {
        if (data == null) {
            byte[] bytes = {};
            byte[] xorKey = {102, -99};
            int length = bytes.length;
            int keyLength = xorKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(TAG, new String(bytes, charset));
            return;
        }
        // Only notifyId is checked; pushExtra may be null or empty and is passed on as read.
        String notifyId = data.get(EncodedStrings.KEY_NOTIFY_ID);
        String pushExtra = data.get(EncodedStrings.KEY_PUSH_EXTRA);
        if (TextUtils.isEmpty(notifyId)) {
            byte[] bytes = {};
            byte[] xorKey = {-127, -81};
            int length = bytes.length;
            int keyLength = xorKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(TAG, new String(bytes, charset));
            return;
        }
        // The analytics task is posted before the try block, so it still runs if building or
        // sending the report throws. Such exceptions are only printed and never reach the caller.
        ThreadHandlers.postIo(new PushTask(this, action, data, errorcode, reason));
        try {
            // Two fixed request values are produced with the same cyclic XOR loop and passed to
            // ReportRequest with the action, notify id and extra.
            byte[] valueBytes = {};
            byte[] valueKey = {-50, 115};
            int valueLength = valueBytes.length;
            int valueKeyLength = valueKey.length;
            int valueIndex = 0;
            int valueKeyIndex = 0;
            while (valueIndex < valueLength) {
                if (valueKeyIndex >= valueKeyLength) {
                    valueKeyIndex = 0;
                }
                valueBytes[valueIndex] ^= valueKey[valueKeyIndex];
                valueIndex++;
                valueKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String requestValue = new String(valueBytes, charset);
            byte[] extraBytes = {};
            byte[] extraKey = {-103, -50};
            int extraLength = extraBytes.length;
            int extraKeyLength = extraKey.length;
            int extraIndex = 0;
            int extraKeyIndex = 0;
            while (extraIndex < extraLength) {
                if (extraKeyIndex >= extraKeyLength) {
                    extraKeyIndex = 0;
                }
                extraBytes[extraIndex] ^= extraKey[extraKeyIndex];
                extraIndex++;
                extraKeyIndex++;
            }
            Charset extraCharset = StandardCharsets.UTF_8;
            String requestExtra = new String(extraBytes, extraCharset);
            // The PushReporter receives this manager, the action and the notify id, and is handed
            // to the request as its reporter.
            PushReporter reporter = new PushReporter(this, action, notifyId);
            ReportRequest request = new ReportRequest(action, notifyId, pushExtra,
                    requestValue, requestExtra, reporter);
            HttpManager.getInstance().send(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty ids logs and returns. Only action 1 sends a request; any other action returns
     * silently after the emptiness check. For example, action=2 with ids="abc" does nothing.
     */
    public synchronized void submitRequest(int action, String ids, int tpye) {
        if (TextUtils.isEmpty(ids)) {
            byte[] bytes = {};
            byte[] xorKey = {-123, 71};
            int length = bytes.length;
            int keyLength = xorKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(TAG, new String(bytes, charset));
            return;
        }
        if (action == 1) {
            try {
                byte[] bytes = {};
                byte[] xorKey = {-120, 35};
                int length = bytes.length;
                int keyLength = xorKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String subType = new String(bytes, charset);
                // t == 1 counts as success and stores ids as the token through updateStatus(true,
                // ...). Every other t value goes to the failure branch, which clears the stored
                // token. Both branches log ids together with object.toString().
                EventCallback callback = new EventCallback() {
                    @Override
                    public void onEvent(int t, Object object) {
                        if (t == 1) {
                            updateStatus(true, action, ids);
                            StringDecoder decoder = DecoderHolder.decoder;
                            FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                                    decoder.decode(new byte[]{}, new byte[]{}) + ids
                                    + decoder.decode(new byte[]{}, new byte[]{}) + object.toString());
                            return ;
                        }
                        updateStatus(false, action, ids);
                        StringDecoder decoder = DecoderHolder.decoder;
                        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                                decoder.decode(new byte[]{}, new byte[]{}) + ids
                                + decoder.decode(new byte[]{}, new byte[]{}) + object.toString());
                    }
                };

                // Both action and ids are captured by the callback above, so the channel and token
                // it stores are exactly the values of this call.
                StatRequest request = new StatRequest(action, ids, tpye, subType, 5, callback);

                HttpManager.getInstance().send(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The inputs are logged first, with both tokens masked. A request is made only when openId is
     * non-empty and at least one token is non-empty. For example, openId "x", accessToken "" and
     * refreshToken "r" proceeds, while openId "" never does.
     */
    public synchronized void bindAccount(int action, String openId, String accessToken, String refreshToken) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{86, -32}) + action
                + decoder.decode(new byte[]{}, new byte[]{}) + openId
                + decoder.decode(new byte[]{}, new byte[]{}) + mask(accessToken)
                + decoder.decode(new byte[]{}, new byte[]{}) + mask(refreshToken));
        if (TextUtils.isEmpty(openId) || (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(refreshToken))) {
            return;
        }
        try {
            // t == 1 maps to updateTags(true, ...) and any other value to updateTags(false, ...).
            // The same action, id and tokens are passed through, and action becomes the channel
            // there.
            BindAccountRequest request = new BindAccountRequest(action, openId, accessToken, refreshToken, new EventCallback() {
                @Override
                public void onEvent(int t, Object object) {
                    if (t == 1) {
                        updateTags(true, action, openId, accessToken, refreshToken);
                    } else {
                        updateTags(false, action, openId, accessToken, refreshToken);
                    }
                }
            });
            HttpManager.getInstance().send(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps token values out of log output.
    private static String mask(String value) {
        // Null and empty values pass through unchanged, so the log still shows whether a token was
        // present; any other value, such as "abc", becomes "***".
        return TextUtils.isEmpty(value) ? value : "***";
    }
}
