/*
 * Initializes the FMAgent SDK at most once per ten minutes and keeps the token it returns. initSdk
 * checks SettingsKeys.isCacheWarm, the time since lastInitTime and the initInProgress flag, then
 * calls FMAgent.initWithCallback in production with GPS skipped and the domain set in the static
 * block. The callback hands a Runnable to MainThread2.post2. That Runnable clears the flag and
 * stamps the time; a non-empty result of at most 1024 characters that differs from
 * MainApplication.label is logged and saved under td_black_box, then becomes the label.
 */
package app.risk;

import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.inter.FMCallback;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.exec.MainThread2;
import app.log.FileLogger;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.util3.SettingsKeys;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public class RiskSdkInitializer {
    /**
     * Set just before calling the SDK and cleared only inside the posted Runnable, so any initSdk
     * call during a pending init returns at once.
     */
    public static volatile boolean initInProgress = false;
    /**
     * Stamped when the SDK answers, not when the call starts; its starting value of 0 lets the
     * first call pass the time check.
     */
    public static volatile long lastInitTime = 0;

    /**
     * Set once in the static block from domainData XORed with the repeating key, and sent as
     * OPTION_DOMAIN on every init.
     */
    public static final String domain;

    static {
        // Decodes an obfuscated string; the result is not used.
        byte[] data = {};
        byte[] key = {-49, 88};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] domainData = {};
        byte[] domainKey = {20, -80};
        int domainLength = domainData.length;
        int domainKeyLength = domainKey.length;
        int domainIndex = 0;
        int domainKeyIndex = 0;
        while (domainIndex < domainLength) {
            if (domainKeyIndex >= domainKeyLength) {
                domainKeyIndex = 0;
            }
            domainData[domainIndex] ^= domainKey[domainKeyIndex];
            domainIndex++;
            domainKeyIndex++;
        }
        Charset domainCharset = StandardCharsets.UTF_8;
        domain = new String(domainData, domainCharset);
    }

    public static void initSdk() {
        boolean ready = SettingsKeys.isCacheWarm();
        // Until the cache check passes, nothing happens, not even a timestamp.
        if (!ready) return;

        long elapsed = System.currentTimeMillis() - lastInitTime;
        // 600000 ms is ten minutes, so if the last answer came 540000 ms ago, the call returns.
        if (elapsed < 600000 || initInProgress) return;

        initInProgress = true;
        HashMap<String, Object> options = new HashMap<>();
        options.put(FMAgent.OPTION_SKIP_GPS, true);
        options.put(FMAgent.OPTION_DOMAIN, domain);

        // State changes happen in the posted Runnable, not in onEvent itself.
        FMAgent.initWithCallback(AppGlobals.getContext(), FMAgent.ENV_PRODUCTION, options, new FMCallback() {
            @Override
            public void onEvent(final String result) {
                MainThread2.post2(new Runnable() {
                    @Override
                    public void run() {
                        initInProgress = false;
                        // The time is stamped even for an invalid result, so a rejected answer
                        // still starts the ten-minute wait.
                        lastInitTime = System.currentTimeMillis();

                        // Rejects null, empty and over-1024-character results; a 1025-character
                        // result is dropped and the label keeps its old value.
                        boolean valid = !TextUtils.isEmpty(result) && result.length() <= 1024;
                        if (!valid) {
                            return;
                        }

                        AppGlobals.Settings2 s = AppGlobals.settings;
                        String token = result;
                        Objects.requireNonNull((AppBridge) s);
                        MainApplication app = MainApplication.instance;

                        // An unchanged token skips logging and storage, but the label is
                        // reassigned either way.
                        boolean sameToken = app.label.equals(token);
                        if (!sameToken) {
                            byte[] tagData = {};
                            byte[] tagKey = {-87, 63};
                            int tagIndex = 0;
                            int tagKeyIndex = 0;
                            while (tagIndex < tagData.length) {
                                if (tagKeyIndex >= 2) {
                                    tagKeyIndex = 0;
                                }
                                tagData[tagIndex] ^= tagKey[tagKeyIndex];
                                tagIndex++;
                                tagKeyIndex++;
                            }
                            Charset tagCharset = StandardCharsets.UTF_8;
                            String tag = new String(tagData, tagCharset);
                            StringBuilder builder = new StringBuilder();
                            byte[] messageData = {};
                            byte[] messageKey = {89, -102};
                            int messageIndex = 0;
                            int messageKeyIndex = 0;
                            while (messageIndex < messageData.length) {
                                if (messageKeyIndex >= 2) {
                                    messageKeyIndex = 0;
                                }
                                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                                messageIndex++;
                                messageKeyIndex++;
                            }
                            Charset messageCharset = StandardCharsets.UTF_8;
                            // The log line ends with the old label, because the new token is
                            // assigned only after this block.
                            FileLogger.logTagged(tag, builder.append(new String(messageData, messageCharset)).append(app.label).toString());
                            PrefsStore prefs = PrefsStore.getInstance(app.getApplicationContext());
                            // The token is written under td_black_box through both the store's
                            // editor and its cacheValue.
                            prefs.editor.putString("td_black_box", token);
                            prefs.cacheValue("td_black_box", token);
                        }
                        app.label = token;
                    }
                });
                // Decodes two obfuscated strings; the results are not used.
                byte[] firstData = {};
                byte[] firstKey = {36, 119};
                int firstLength = firstData.length;
                int firstKeyLength = firstKey.length;
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < firstLength) {
                    if (firstKeyIndex >= firstKeyLength) {
                        firstKeyIndex = 0;
                    }
                    firstData[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset firstCharset = StandardCharsets.UTF_8;
                new String(firstData, firstCharset);
                byte[] secondData = {};
                byte[] secondKey = {71, 65};
                int secondLength = secondData.length;
                int secondKeyLength = secondKey.length;
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < secondLength) {
                    if (secondKeyIndex >= secondKeyLength) {
                        secondKeyIndex = 0;
                    }
                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                new String(secondData, secondCharset);
            }
        });
    }

    /**
     * Reads through AppBridge.getBlackBox rather than from MainApplication.label, which initSdk
     * updates.
     */
    public static String getToken() {
        return ((AppBridge) AppGlobals.settings).getBlackBox();
    }
}
