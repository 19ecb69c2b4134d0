/*
 * Collects device and session details into a text report, maps network exceptions to numeric
 * codes, keeps a stored privacy-consent flag with listeners, and queues telemetry for network
 * requests. buildDeviceInfo writes one labelled value per line and ends with getMemoryUsage, which
 * records the runtime's max memory once into maxMemory. Consent lives in PrefsStore under
 * "privacy_authorized": acceptPrivacy sets it, sends a broadcast and notifies the registered
 * listeners, and showPrivacyDialog calls it from the dialog's agree callback. logNetworkEvent
 * builds an error string and hands it to uploadRequestRecord. That method posts IO work which
 * fills a tracking event, then either dispatches it at once on success or attaches it to a
 * reporter on a queued probe on failure.
 */
package com.lorvavan.live.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AbstractTrackEvent;
import app.analytics.EventTracker;
import app.bridge2.InputValidator;
import app.chat.dispatch.CountryCodeUtil;
import app.chat.dispatch.LocaleProvider;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config2.RemoteConfig;
import app.config8.MainApplication;
import app.content.ContentValuesBuilder;
import app.content.DefaultContentValuesBuilder;
import app.content.NetworkUtils;
import app.crash.PrefsStore;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.log.NetworkMonitor;
import app.network3.FinishReporter;
import app.network3.SimpleFinishReporter;
import app.report2.AppMetaData;
import app.session4.SessionManager;
import app.text.ConvertHelper;
import app.util5.AppInfo;
import app.util5.EventCallback;

import com.lorvavan.common.util.NetworkUtil;
import com.lorvavan.live.activity.dialog.UsageAgreeDialog;

import net.alvalix.EnabledProbe;
import net.alvalix.ProbeDispatcher;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Every member is static, so all callers share the caches, the memory figure and the listener
 * list, and no instance is needed.
 */
public class AppInfoHelper {

    // The tag is stored XOR-ed with a repeating key and decoded in place.
    static {
        byte[] data = {};
        byte[] key = {98, 115};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Each data byte is XOR-ed with key[j], and j wraps to 0 past the last key byte. With this
        // two-byte key, byte 0 uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // TAG is a blank final, so assigning it in this block before its declaration is legal;
        // static initializers run in textual order and the field is assigned exactly once here.
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public static final String TAG;

    /**
     * Both build values are read once, when the class initializes, and are reused by the memory
     * record and the device report.
     */
    public static final String osRelease = Build.VERSION.RELEASE;
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static String cachedProcessName;

    public static String cachedDeviceId;

    /**
     * Builds a newline-separated report, one decoded label plus value per line. All steps share
     * one try, so an exception at any step (for example a null session or a null
     * MainApplication.instance) stops appending and returns only the lines built so far, possibly
     * an empty string.
     */
    public static String buildDeviceInfo() {
        StringBuilder info = new StringBuilder();
        try {
            Context context = MainApplication.instance.getApplicationContext();
            StringDecoder decoder = DecoderHolder.decoder;
            info.append(decoder.decode(new byte[]{}, new byte[]{-19, -67})).append(Build.MODEL).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(Build.FINGERPRINT).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(osRelease).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(AppInfo.getId(context)).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(NetworkUtils.getSeparator()).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(AppInfo.getVersionInfo()).append("\n");
            String androidId;
            try {
                // A failed lookup is stored as an empty string so that the lines after it are
                // still appended.
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidId = "";
            }
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(androidId).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{78, 73})).append(2).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(AppMetaData.getChannel()).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(sdkVersion).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(NetworkUtils.getOperatorCode(context)).append("\n");
            // The first-install time comes from the prefs key "cm_first_install_time" and is 0
            // when it was never stored.
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(PrefsStore.getInstance(context).getLong("cm_first_install_time", 0L)).append("\n");
            // The session id and the session's userId and userType are read from
            // SessionManager.instance. If getSession() returns null, the outer catch ends the
            // report at this line.
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.instance.getSessionId()).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.instance.getSession().userId).append("\n");
            // The country comes from the application's resource configuration, so it follows the
            // app's locale rather than a network lookup.
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(MainApplication.instance.getResources().getConfiguration().locale.getCountry()).append("\n");
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(SessionManager.instance.getSession().userType).append("\n");
            // This last line may trigger the one-time memory recording in getMemoryUsage, if
            // nothing called init or getMemoryUsage earlier.
            info.append(decoder.decode(new byte[]{}, new byte[]{})).append(getMemoryUsage()).append("\n");
        } catch (Exception e) {
        }
        return info.toString();
    }

    /**
     * Cache for getCpuAbis. It is reused only when non-empty, so an empty result is rebuilt on
     * each call.
     */
    public static String cachedAbis;

    // Maps a network exception, or else its cause, to an error code.
    public static int getErrorCode(Throwable throwable) {
        // Example: an IOException wrapping a SocketTimeoutException gives 7 from the outer type,
        // which is above 0, so the cause is not checked. A RuntimeException wrapping an
        // UnknownHostException gives 0, so the cause is checked and yields 6. Only one level of
        // cause is examined.
        int type = getErrorType(throwable);
        if (type <= 0 && throwable != null && throwable.getCause() != null) {
            type = getErrorType(throwable.getCause());
        }
        return type;
    }

    /**
     * Returns -1 for null, 0 for a type not listed, and otherwise a fixed code. The order of
     * checks matters because subclasses must be tested before their supertypes.
     * SSLHandshakeException must come before SSLException, and every specific IOException subtype
     * must come before the generic IOException branch, which returns 7. Moving that branch up
     * would turn codes 1 to 6, 8 and 10 into 7. URISyntaxException is not an IOException, so it
     * reaches its own branch.
     */
    public static int getErrorType(Throwable throwable) {
        if (throwable == null) {
            return -1;
        } else if (throwable instanceof SocketTimeoutException) {
            return 1;
        } else if (throwable instanceof ConnectTimeoutException) {
            return 2;
        } else if (throwable instanceof ConnectException) {
            return 3;
        } else if (throwable instanceof SSLHandshakeException) {
            return 4;
        } else if (throwable instanceof SSLException) {
            return 5;
        } else if (throwable instanceof UnknownHostException) {
            return 6;
        } else if (throwable instanceof ProtocolException) {
            return 8;
        } else if (throwable instanceof MalformedURLException) {
            return 10;
        } else if (throwable instanceof IOException) {
            return 7;
        } else if (throwable instanceof URISyntaxException) {
            return 9;
        } else {
            return 0;
        }
    }

    /**
     * Decodes a format pattern with a repeating two-byte XOR key. It then fills the pattern with
     * the country code as the first argument and the locale language as the second.
     */
    public static String getUserAgent() {
        StringBuilder sharedBuffer = InputValidator.buffer;
        byte[] format = {};
        byte[] key = {106, -25};
        int i = 0;
        int j = 0;
        while (i < format.length) {
            if (j >= 2) {
                j = 0;
            }
            format[i] ^= key[j];
            i++;
            j++;
        }
        return String.format(new String(format, StandardCharsets.UTF_8), CountryCodeUtil.getCountryCode(),
                LocaleProvider.getLocale().getLanguage());
    }

    /**
     * The value 0 means the memory figures have not yet been recorded. getMemoryUsage sets this on
     * its first call, and later calls skip the recording.
     */
    public static long maxMemory = 0;

    // records the memory figures once, at the main page's start
    public static void init() {
        getMemoryUsage();
    }

    /**
     * On the first call it stores Runtime.maxMemory and builds a value set with that figure in
     * megabytes, the SDK level and the OS release. The value returned always comes from
     * CommonsSDK.getMemoryUsage, not from maxMemory.
     */
    public static long getMemoryUsage() {
        if (maxMemory == 0) {
            Runtime runtime = Runtime.getRuntime();
            maxMemory = runtime.maxMemory();
            try {
                StringDecoder decoder = DecoderHolder.decoder;
                ContentValuesBuilder builder = new DefaultContentValuesBuilder(decoder.decode(new byte[]{}, new byte[]{-93, 109}));
                // Integer division truncates to whole megabytes. For example, 268435456 bytes
                // divided by 1048576 gives 256, and 200000000 bytes gives 190.
                builder.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(maxMemory / (1024 * 1024)));
                builder.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(sdkVersion));
                // A null release is stored as an empty string, so the value is never null.
                builder.putValue(decoder.decode(new byte[]{}, new byte[]{}), osRelease == null ? "" : osRelease);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return CommonsSDK.getMemoryUsage();
    }

    /**
     * Joins Build.SUPPORTED_ABIS with a separator between entries and none after the last. For
     * three ABIs a, b, c the result is a, sep, b, sep, c. The result is cached in cachedAbis after
     * the first non-empty build.
     */
    public static String getCpuAbis() {
        if (!TextUtils.isEmpty(cachedAbis)) {
            return cachedAbis;
        }
        StringBuilder systemAbis = new StringBuilder();
        String[] abis = Build.SUPPORTED_ABIS;
        for (int i = 0; i < abis.length; i++) {
            systemAbis.append(abis[i]);
            if (i != abis.length - 1) {
                // The one-byte separator is decoded again for each gap. Because it has one byte,
                // only key[0] is applied.
                byte[] separator = {-7};
                byte[] key = {-43, 121};
                int length = separator.length;
                int keyLength = key.length;
                int k = 0;
                int j = 0;
                while (k < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    separator[k] ^= key[j];
                    k++;
                    j++;
                }
                systemAbis.append(new String(separator, StandardCharsets.UTF_8));
            }
        }
        cachedAbis = systemAbis.toString();
        return cachedAbis;
    }

    //
    // privacy
    //
    public static List<PrivacyListener> listeners = new ArrayList<>();

    /**
     * Delegates to CommonsSDK and adds nothing.
     */
    public static String getSdkInfo() {
        return CommonsSDK.getSdkInfo();
    }

    /**
     * Consent counts only when the stored int is exactly 1. A missing key reads as 0, which means
     * not authorized.
     */
    public static boolean isPrivacyAuthorized() {
        PrefsStore store = PrefsStore.getInstance(MainApplication.instance);
        return store.getInt("privacy_authorized", 0) == 1;
    }

    /**
     * It is synchronized on the class, so two threads cannot both pass the check and broadcast
     * twice. After the first acceptance, every later call returns at the check with no broadcast
     * and no listener calls.
     */
    public synchronized static void acceptPrivacy() {
        if (!isPrivacyAuthorized()) {
            PrefsStore store = PrefsStore.getInstance(MainApplication.instance);
            // The flag is written through both the store's editor and its cache before the
            // broadcast and listeners run, so the flag is set before anything reacting to the
            // acceptance runs.
            store.editor.putInt("privacy_authorized", 1);
            store.cacheValue("privacy_authorized", 1);
            // The 19 bytes are XOR-ed with the two-byte key in turn, even indexes with key[0] and
            // odd ones with key[1]. They are then read as UTF-8 and used as the action of the
            // broadcast intent.
            byte[] action = new byte[19];
            action[0] = -40;
            action[1] = -86;
            action[2] = -62;
            action[3] = -90;
            action[4] = -102;
            action[5] = -74;
            action[6] = -57;
            action[7] = -90;
            action[8] = -58;
            action[9] = -19;
            action[10] = -43;
            action[11] = -74;
            action[12] = -64;
            action[13] = -85;
            action[14] = -37;
            action[15] = -79;
            action[16] = -35;
            action[17] = -71;
            action[18] = -47;
            byte[] key = {-76, -61};
            int k = 0;
            int j = 0;
            while (k < 19) {
                if (j >= 2) {
                    j = 0;
                }
                action[k] ^= key[j];
                k++;
                j++;
            }
            MainApplication.instance.sendBroadcast(new Intent(new String(action, StandardCharsets.UTF_8)));
            // An index loop walks the shared list, and null entries are skipped.
            for (int i = 0; i < listeners.size(); i++) {
                PrivacyListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onAccepted();
                }
            }
        }
    }

    /**
     * Does nothing when consent is already stored, so the dialog is not shown again and the given
     * listener is not called. Otherwise it shows UsageAgreeDialog with a callback in which only
     * event id 1 has an effect.
     */
    public static void showPrivacyDialog(AppCompatActivity activity, PrivacyListener listener) {
        if (isPrivacyAuthorized()) {
            return;
        }

        EventCallback callback = new EventCallback() {
            @Override
            public void onEvent(int eventId, Object data) {
                switch (eventId) {
                    case 1: {
                        byte[] tag = {};
                        byte[] tagKey = {88, -65};
                        int tagLength = tag.length;
                        int tagKeyLength = tagKey.length;
                        int i = 0;
                        int j = 0;
                        while (i < tagLength) {
                            if (j >= tagKeyLength) {
                                j = 0;
                            }
                            tag[i] ^= tagKey[j];
                            i++;
                            j++;
                        }
                        String tagText = new String(tag, StandardCharsets.UTF_8);
                        byte[] message = {};
                        byte[] messageKey = {-58, -75};
                        int messageLength = message.length;
                        int messageKeyLength = messageKey.length;
                        int k = 0;
                        int m = 0;
                        while (k < messageLength) {
                            if (m >= messageKeyLength) {
                                m = 0;
                            }
                            message[k] ^= messageKey[m];
                            k++;
                            m++;
                        }
                        FileLogger.logTagged(tagText, new String(message, StandardCharsets.UTF_8));
                        // acceptPrivacy notifies the registered list. The listener passed to this
                        // method is then called directly, separately from that list, and it is
                        // called even if consent was stored in the meantime.
                        acceptPrivacy();
                        if (listener != null) {
                            listener.onAccepted();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        UsageAgreeDialog dialog = new UsageAgreeDialog();
        dialog.agreeCallback = callback;
        // The dialog is shown with an empty fragment tag.
        dialog.showDialog(activity.getSupportFragmentManager(), "");
    }

    /**
     * Synchronized like acceptPrivacy. contains uses equals, so an equal listener is not added
     * twice.
     */
    public synchronized static void addListener(PrivacyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Decides whether a failed request's timing overlaps the last network change. The tolerance
     * comes from remote config, with a default of 2000, in the same units as the times. It returns
     * false only when all three times are usable and the request window lies entirely outside
     * changeTime plus or minus the tolerance. With a change at 10000: a request from 12500 to
     * 13000 starts after 12000 and gives false; one from 5000 to 8500 ends after 8000 and gives
     * true; one from 5000 to 7000 ends before 8000 and gives false.
     */
    public static boolean shouldSample(String url, long startTime, long endTime) {
        StringDecoder decoder = DecoderHolder.decoder;
        int threshold = RemoteConfig.getInt(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}), 2000);

        long changeTime = NetworkMonitor.lastChangeTime;
        long tolerance = threshold;
        boolean shouldSample = true;
        // If the start is 0 or less, the end is before the start, or no change was recorded, the
        // check is skipped and the result stays true.
        if (startTime > 0 && endTime >= startTime && changeTime > 0) {
            if (startTime > tolerance + changeTime || endTime < changeTime - tolerance) {
                shouldSample = false;
            }
        }
        // Only sampled requests are logged, with the url and the three times.
        if (shouldSample) {
            FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + url + decoder.decode(new byte[]{}, new byte[]{}) + startTime
                            + decoder.decode(new byte[]{}, new byte[]{}) + endTime + decoder.decode(new byte[]{}, new byte[]{}) + changeTime);
        }
        return shouldSample;
    }

    // network
    public static void logNetworkEvent(final String url, final boolean success, long start, long end,
                                       long reqTime, long startWrite, long startRead, long endRead, long statRequestTime,
                                       Throwable throwable, String errorMessage, int isSuccessRetryTimeout) {
        // An empty or null url stops here, so no record is built and nothing is posted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuilder errBuilder = new StringBuilder();
        // A successful call leaves errBuilder empty, so the record carries an empty error message.
        if (!success) {
            if (throwable != null) {
                StringDecoder decoder = DecoderHolder.decoder;
                // The failure text holds the exception's simple class name, its code from
                // getErrorCode, the url, the exception's toString, and the cause's toString when
                // there is a cause.
                errBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(throwable.getClass().getSimpleName())
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(getErrorCode(throwable))
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(url)
                        .append(decoder.decode(new byte[]{}, new byte[]{})).append(throwable.toString());
                if (throwable.getCause() != null) {
                    errBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(throwable.getCause().toString());
                }
            } else {
                byte[] label = {};
                byte[] key = {-26, -128};
                int length = label.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    label[i] ^= key[j];
                    i++;
                    j++;
                }
                // With no throwable, the stack trace of a fresh Throwable is used. That trace
                // shows where logNetworkEvent was called, not where the request failed.
                errBuilder.append(new String(label, StandardCharsets.UTF_8)).append(Log.getStackTraceString(new Throwable()));
            }
            // The caller's errorMessage is appended after the exception or stack text only when it
            // is non-empty.
            if (!TextUtils.isEmpty(errorMessage)) {
                byte[] label = {};
                byte[] key = {33, -2};
                int length = label.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    label[i] ^= key[j];
                    i++;
                    j++;
                }
                errBuilder.append(new String(label, StandardCharsets.UTF_8)).append(errorMessage);
            }
        }
        final String errMsg = errBuilder.toString();
        // Status, retry count, IP, seq, port and sizes are passed as zero or empty, and churlCount
        // as 1. getErrorCode gives -1 for a null throwable, and uploadRequestRecord writes the
        // retry type only when it is above 0.
        uploadRequestRecord(url, success, start, end,
                reqTime, startWrite, startRead, endRead,
                errMsg, 0, 0,
                "", "", 0,
                0, 0,
                statRequestTime, 1, getErrorCode(throwable), isSuccessRetryTimeout);
    }

    /**
     * Posts the work to the IO handler, immediately on success and after 500 on failure. The
     * failure path hands the event to a SimpleFinishReporter instead of dispatching it.
     */
    public static void uploadRequestRecord(final String url, final boolean success, final long start, final long end,
                                           final long reqTime, final long startWrite, final long startRead, final long endRead,
                                           String errorMsg, final int statusCode, final int retryCount,
                                           final String bestIp, final String seq, final int port,
                                           final long realWriteSize, final long realReadSize,
                                           final long statRequestTime, final int churlCount, final int retryType, final int isSuccessRetryTimeout) {
        ThreadHandlers.postIoDelayed(new Runnable() {
            @Override
            public void run() {
                // The url is checked again inside the task, because this runs later and the method
                // does not check it before posting.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                StringDecoder decoder = DecoderHolder.decoder;
                StringBuilder builder = new StringBuilder();
                {
                    builder.append(uri.getScheme()).append(decoder.decode(new byte[]{}, new byte[]{})).append(uri.getHost()).append(uri.getPath());
                }
                // The value is 1 when a network is available and 0 otherwise. It is recorded on
                // the event and also passed to the probe as a boolean.
                int netType = NetworkUtils.isNetworkAvailable(MainApplication.instance) ? 1 : 0;

                final String urlStr = builder.toString();
                AbstractTrackEvent event = new EventTracker(decoder.decode(new byte[]{}, new byte[]{}), false, true);
                event.putString(decoder.decode(new byte[]{}, new byte[]{}), urlStr);
                event.putString(decoder.decode(new byte[]{}, new byte[]{}),
                        success ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
                event.putString(decoder.decode(new byte[]{}, new byte[]{}), errorMsg);
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(reqTime));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(startWrite));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(startRead));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(endRead));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(netType));
                event.putString(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(statRequestTime));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(churlCount));
                // The retry type is written as text only for a failure with a positive code.
                // Success, -1 and 0 give an empty string.
                event.putString(decoder.decode(new byte[]{}, new byte[]{}),
                        (!success && retryType > 0) ? ConvertHelper.appendIntString(new StringBuilder(), retryType, "") : "");
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(isSuccessRetryTimeout));

                if (!success) {
                    // The sampling decision is made when the task runs and uses the network-change
                    // time current at that moment.
                    final boolean sample = shouldSample(url, start, end);
                    // On failure the event is not dispatched here. It is passed, with the sample
                    // flag, the DNS servers, the current nanoTime and the request details, to a
                    // SimpleFinishReporter set as the probe's callback, and the probe is then
                    // queued.
                    EnabledProbe probe = new EnabledProbe(null, decoder.decode(new byte[]{}, new byte[]{}), 80, 10000, netType > 0);
                    String logTag = MainApplication.logTag;
                    String dnsServers = NetworkUtil.getDnsServers();
                    long nanoTime = System.nanoTime();
                    probe.callback = new SimpleFinishReporter(probe, sample, event, dnsServers, nanoTime,
                            statusCode, retryCount, bestIp, port, realWriteSize, realReadSize);
                    ProbeDispatcher.getInstance().enqueue(probe);
                } else {
                    // The success branch fills the fields that the failure path leaves to the
                    // reporter: three zero counters, the status, retries, IP, seq, port and sizes.
                    // It then dispatches the event itself.
                    event.putString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(statusCode));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(retryCount));
                    event.putString(decoder.decode(new byte[]{}, new byte[]{}), bestIp);
                    event.putString(decoder.decode(new byte[]{}, new byte[]{}), seq);
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(port));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(realWriteSize));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(realReadSize));
                    event.dispatch();
                }
            }
        }, success ? 0L : 500L);
    }

    /**
     * Does the same work as uploadRequestRecord with two differences. The event comes from
     * EventTracker.create instead of the three-argument constructor, and the failure path uses
     * FinishReporter, which also receives seq.
     */
    public static void uploadRequestLog(final String url, final boolean success, final long start, final long end,
                                        final long reqTime, final long startWrite, final long startRead, final long endRead,
                                        String errorMsg, final int statusCode, final int retryCount,
                                        final String bestIp, final String seq, final int port,
                                        final long realWriteSize, final long realReadSize,
                                        final long statRequestTime, final int churlCount, final int retryType, final int isSuccessRetryTimeout) {
        ThreadHandlers.postIoDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                StringDecoder decoder = DecoderHolder.decoder;
                StringBuilder builder = new StringBuilder();
                {
                    // The same reduction as in uploadRequestRecord: the query and fragment are
                    // dropped from the recorded url.
                    builder.append(uri.getScheme()).append(decoder.decode(new byte[]{}, new byte[]{})).append(uri.getHost()).append(uri.getPath());
                }
                int netType = NetworkUtils.isNetworkAvailable(MainApplication.instance) ? 1 : 0;

                final String urlStr = builder.toString();
                AbstractTrackEvent event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
                event.putString(decoder.decode(new byte[]{}, new byte[]{}), urlStr);
                event.putString(decoder.decode(new byte[]{}, new byte[]{}),
                        success ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
                event.putString(decoder.decode(new byte[]{}, new byte[]{}), errorMsg);
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(reqTime));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(startWrite));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(startRead));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(endRead));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(netType));
                event.putString(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(statRequestTime));
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(churlCount));
                event.putString(decoder.decode(new byte[]{}, new byte[]{}),
                        (!success && retryType > 0) ? ConvertHelper.appendIntString(new StringBuilder(), retryType, "") : "");
                event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(isSuccessRetryTimeout));

                // The failure event waits for the queued probe's FinishReporter and is not
                // dispatched in this method.
                if (!success) {
                    final boolean sample = shouldSample(url, start, end);
                    EnabledProbe probe = new EnabledProbe(null, decoder.decode(new byte[]{}, new byte[]{}), 80, 10000, netType > 0);
                    String logTag = MainApplication.logTag;
                    String dnsServers = NetworkUtil.getDnsServers();
                    long nanoTime = System.nanoTime();
                    probe.callback = new FinishReporter(probe, sample, event, dnsServers, nanoTime,
                            statusCode, retryCount, bestIp, seq, port, realWriteSize, realReadSize);
                    ProbeDispatcher.getInstance().enqueue(probe);
                } else {
                    // On success every field is filled here and the event is dispatched at once.
                    event.putString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(statusCode));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(retryCount));
                    event.putString(decoder.decode(new byte[]{}, new byte[]{}), bestIp);
                    event.putString(decoder.decode(new byte[]{}, new byte[]{}), seq);
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(port));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(realWriteSize));
                    event.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(realReadSize));
                    event.dispatch();
                }
            }
        }, success ? 0L : 500L);
    }

    /**
     * Callback for privacy consent. acceptPrivacy calls it on registered listeners, and
     * showPrivacyDialog calls it on its own argument after the user agrees.
     */
    public interface PrivacyListener {
        void onAccepted();
    }
}
