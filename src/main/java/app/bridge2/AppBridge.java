/*
 * Connects shared app code to this app's features through one singleton that implements
 * AppGlobals.Settings2, and most methods hand off directly to an app helper. The helpers cover URI
 * routing, recharge and payment screens, request signing, network logging, notifications, image
 * browsing, chat launch and device or session values read from preferences. Several getters fill a
 * static or singleton field from preferences the first time a value is empty, so later calls
 * return the cached value. Payment screens opened by showPaymentDialog come back through
 * PageLauncher and ForwardingListener, which pass fragment events to the caller's listener. Many
 * string keys are built at runtime by XOR-ing a byte array with a short repeating key.
 */
package app.bridge2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ad.AdItem;
import app.analytics.EventTracker;
import app.config8.MainApplication;
import app.ui.MatchCallActivity;
import app.chat.letter.ChatRoomActivity;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.context.AppGlobals;
import app.deeplink.UriRouter;
import app.util5.AppInfo;
import app.util5.DensityUtil;
import app.listener.RechargeListener;
import app.dispatch3.TaskInfo;
import app.exposure.EventReporter;
import app.live.config.FileUtils;
import app.location.LocationUtil;
import app.log.FileLogger;
import app.logging.Logger2;
import mediapreview.ImageBrowserActivity;
import app.notify.NotificationBitmapCallback;
import notify.NotificationChannels;
import app.notify.NotificationHelper;
import app.notify.NotifyPool;
import paysource.PaySourceHolder;
import app.home3.NoPermissionActivity;
import app.crash.PrefsStore;
import app.receiver.LaunchReceiver;
import app.receiver.PushReceiver;
import app.recharge2.PageStyle;
import recharge.RechargeDialog;
import app.report3.TrackEvent;
import app.message.convert.ResourceMapper;
import app.risk.AppConfig;
import app.sdk.SdkHolder;
import app.config6.RoomServiceHolder;
import app.session4.RoomBean;
import app.net3.RequestSigner;
import app.ui7.SplashActivity;
import app.ui8.SupportActivity;
import app.text.UiHelper;
import auth.Preferences;
import app.util3.PermissionGroups;
import app.util3.RechargeResultAdapter;
import app.bridge.ViewUtils;

import com.galvatix.money.RechargePageLauncher;
import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.view.gallery.model.ImageBrowserConfig;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ForwardingLoadCallback;
import com.lorvavan.live.utils.ImageUtils;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBridge implements AppGlobals.Settings2 {

    /**
     * Shared instance, created lazily by getInstance; the field is public, so other code can also
     * assign it directly.
     */
    public static AppGlobals.Settings2 instance;

    /**
     * Synchronized so that two threads calling at once on first use still end up sharing one
     * AppBridge.
     */
    public static synchronized AppGlobals.Settings2 getInstance() {
        if (instance == null) {
            instance = new AppBridge();
        }
        return instance;
    }

    /**
     * Returns the router's result, or false when parsing or routing throws; the exception is
     * logged and not rethrown.
     */
    @Override
    public boolean routeUri(Context context, String uri, RouterFrom from) {
        try {
            String tag = UriRouter.STR;
            return UriRouter.InstanceHolder.instance.route(context, Uri.parse(uri), from);
        } catch (Exception e) {
            // The loop XORs each data byte with the key bytes in turn, restarting at the first key
            // byte once the key runs out, then decodes the result as UTF-8 for the log message.
            byte[] data = {};
            byte[] key = {-107, -13};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Logger2.log(new String(data, StandardCharsets.UTF_8), e, true);
            return false;
        }
    }

    /**
     * Does nothing when the manager is null or already destroyed, since showing a fragment on a
     * destroyed manager would throw.
     */
    @Override
    public void showPromptDialog(FragmentManager manager, Consumer callback, int type, int value) {
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        byte[] data = {};
        byte[] key = {98, -10};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        RechargeDialog dialog = RechargeDialog.newInstance(type, value, new String(data, StandardCharsets.UTF_8));
        // Only a successful recharge reaches the callback, which then gets Boolean.TRUE; a
        // dismissed dialog never calls it, and a null callback is allowed.
        dialog.listener = new RechargeListener() {
            @Override
            public void onRechargeSuccess() {
                Consumer consumer = callback;
                if (consumer != null) {
                    consumer.accept(Boolean.TRUE);
                }
            }
        };
        dialog.showDialog(manager, RechargeDialog.DEFAULT_TEXT);
    }

    /**
     * Holds the RequestSigner class lock so that changing the bundle, building the string and
     * setting the header happen as one step across threads. A null bundle gives "" and adds no
     * header. Otherwise the bundle passed in is changed by adding the fixed parameter, and the
     * built string is both returned and sent as a request header.
     */
    @Override
    public String signRequest(Bundle bundle, HttpURLConnection connection) {
        String tag = RequestSigner.signingKeyName;
        String signature;
        synchronized (RequestSigner.class) {
            if (bundle == null) {
                signature = "";
            } else {
                bundle.putString(RequestSigner.PARAM_KEY, RequestSigner.PARAM_VALUE);
                signature = RequestSigner.buildSignableString(bundle);
                connection.setRequestProperty(RequestSigner.HEADER_NAME, signature);
            }
        }
        return signature;
    }

    @Override
    public String getAddress(double latitude, double longitude) {
        return LocationUtil.getInstance().getLocationAddress(latitude, longitude);
    }

    /**
     * Maps the given resource name to a string resource id through ResourceMapper, then resolves
     * it through the application context.
     */
    @Override
    public String getStringRes(String res) {
        return MainApplication.instance.getString(ResourceMapper.stringFor(res));
    }

    @Override
    public void trackRequest(String eventName, final Map<String, String> map, boolean attachLevel, boolean dispatchNow, boolean isInApp) {
        // Builds a non-realtime event whose persistent flag follows dispatchNow and copies every
        // map entry into it; map must not be null.
        TrackEvent event = new TrackEvent(eventName);
        event.setRealtime(false);
        event.setPersistent(dispatchNow);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            event.putValue(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void logThrowable(String url, boolean success, long startTime, long dnsTime, long connectTime, long sslTime, long requestTime, long responseTime, Throwable throwable, String extra, int source) {
        AppInfoHelper.logNetworkEvent(url, success, startTime, dnsTime, 0L, 0L, requestTime, 0L, 0L, throwable, extra, source);
    }

    /**
     * Skips the upload when url is null or empty. On success the uploaded message stays empty. On
     * failure it holds either details of the throwable or, with no throwable, a stack trace from
     * this call site.
     */
    @Override
    public void logError(String url, boolean success, long startTime, long dnsTime, long connectTime, long sslTime, long requestTime, long responseTime, Throwable throwable, String extra, int source) {
        String tag = AppInfoHelper.TAG;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // With a throwable, the message holds decoded separators around the throwable's class
        // name, its error code, the url, its toString and, if there is one, its cause's toString.
        StringBuilder message = new StringBuilder();
        if (!success) {
            if (throwable != null) {
                byte[] prefix = {};
                StringDecoder stringDecoder = DecoderHolder.decoder;
                message.append(stringDecoder.decode(prefix, new byte[]{}));
                message.append(throwable.getClass().getSimpleName());
                message.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                message.append(AppInfoHelper.getErrorCode(throwable));
                UiHelper.appendLogged(stringDecoder, new byte[]{}, new byte[]{}, message, url);
                message.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                message.append(throwable.toString());
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    message.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
                    message.append(cause.toString());
                }
            } else {
                byte[] data = {};
                byte[] key = {-37, -79};
                int i = 0;
                int j = 0;
                while (i < data.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                message.append(new String(data, StandardCharsets.UTF_8));
                // A new Throwable is created only so that its stack trace records who called
                // logError.
                message.append(Log.getStackTraceString(new Throwable()));
            }
            if (!TextUtils.isEmpty(null)) {
                byte[] data = {};
                byte[] key = {-98, 98};
                int i = 0;
                int j = 0;
                while (i < data.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                message.append(new String(data, StandardCharsets.UTF_8));
                message.append((String) null);
            }
        }
        AppInfoHelper.uploadRequestRecord(url, success, startTime, dnsTime, 0L, 0L, requestTime, 0L, message.toString(), 0, 0, "", "", 0, 0L, 0L, 0L, 1, AppInfoHelper.getErrorCode(throwable), source);
    }

    /**
     * Like logError, skips an empty url and leaves the message empty on success. On failure with a
     * non-null exception message, it records the error code, class name and message, and forwards
     * all timing and traffic fields unchanged.
     */
    @Override
    public void logException(String url, boolean success, long startTime, long dnsTime, long connectTime, long sslTime, long requestTime, long responseTime, Exception exception, int httpCode, int errorCode, String host, String ip, int retryCount, long sendBytes, long receiveBytes, long totalTime, int source) {
        String tag = AppInfoHelper.TAG;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringBuilder message = new StringBuilder();

        if (!success && exception != null && exception.getMessage() != null) {
            String msg = exception.getMessage();
            byte[] pattern = {-51};
            StringDecoder stringDecoder = DecoderHolder.decoder;
            // The decoded pattern is used as a regular expression, so every match is taken out of
            // the exception message before it is appended.
            String cleaned = msg.replaceAll(stringDecoder.decode(pattern, new byte[]{}), "");
            message.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
            message.append(AppInfoHelper.getErrorCode(exception));
            message.append(stringDecoder.decode(new byte[]{}, new byte[]{}));
            message.append(exception.getClass().getSimpleName());
            UiHelper.appendLogged(stringDecoder, new byte[]{}, new byte[]{}, message, cleaned);
        }
        AppInfoHelper.uploadRequestLog(url, success, startTime, dnsTime, connectTime, sslTime, requestTime, responseTime, message.toString(), httpCode, errorCode, host, ip, retryCount, sendBytes, receiveBytes, totalTime, 1, AppInfoHelper.getErrorCode(exception), source);
    }

    /**
     * Despite the name, returns the application's count of activities in the given state.
     */
    @Override
    public int getStatusHeight(int state) {
        return MainApplication.instance.countActivitiesInState(state);
    }

    @Override
    public void saveWindowStatusHeight(int height) {
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.getContext());
        // Stores the height under the preference key "window_status_height" through the shared
        // PrefsStore.
        ViewUtils.putIntAndNotify(prefsStore.editor, "window_status_height", height, height, prefsStore, "window_status_height");
    }

    /**
     * Returns true when the reported maximum memory is at most 136314880, which is 130 × 1024 ×
     * 1024.
     */
    @Override
    public boolean isLowMemoryDevice() {
        String tag = AppInfoHelper.TAG;
        CommonsSDK.getMaxMemory();
        return CommonsSDK.getMaxMemory() <= 136314880L;
    }

    /**
     * Reads the singleton's cached value; when it is empty, it loads "tmx_session_id" from
     * preferences into the singleton so later calls skip the read. Returns "" when both are empty.
     */
    @Override
    public String getTmxSessionId() {
        int state = AppConfig.defaultFlags;
        AppConfig config = AppConfig.InstanceHolder.INSTANCE;
        boolean empty = TextUtils.isEmpty(config.value);
        String sessionId = "";
        if (empty) {
            config.value = PrefsStore.getInstance(AppGlobals.getContext()).getString("tmx_session_id", "");
        }
        return !TextUtils.isEmpty(config.value) ? config.value : sessionId;
    }

    /**
     * With a non-empty argument, opens the recharge page through RechargePageLauncher using a
     * PageLauncher host, which later shows the page fragment and passes its results to listener.
     * With an empty or null argument, only a log line is written.
     */
    @Override
    public void showPaymentDialog(final FragmentActivity activity, final String argument, final String extraData, final Object listener, int scene) {
        if (!TextUtils.isEmpty(argument)) {
            String launcherTag = RechargePageLauncher.LOG_TAG;
            RechargePageLauncher.PageLaunchConfig config = new RechargePageLauncher.PageLaunchConfig();
            config.activity = activity;
            config.host = new PageLauncher(this, activity, listener, argument);
            String sourceTag = PaySourceHolder.TAG;
            Pair lastSource = PaySourceHolder.Holder.INSTANCE.lastSource;
            // Takes the first element of the most recent pay source pair, or "" when none has been
            // recorded.
            config.extraData2 = lastSource == null ? "" : (String) lastSource.first;
            config.extraData3 = extraData;
            // Maps scene to a pay type: 1 gives 114, 2 gives 115, 3 gives 209, 4 gives 210, and
            // any other scene keeps 0. For example, scene 3 opens the page with payType 209.
            int payType = 0;
            switch (scene) {
                case 1:
                    payType = 114;
                    break;
                case 2:
                    payType = 115;
                    break;
                case 3:
                    payType = 209;
                    break;
                case 4:
                    payType = 210;
                    break;
                default:
                    break;
            }

            config.payType = payType;
            config.orderId = "";
            config.fullScreen = false;
            new RechargePageLauncher(config).openPage();
        } else {
            byte[] data = {-86, 22};
            byte[] key = {-16, 89};
            int i = 0;
            int j = 0;
            while (i < 2) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }

            String first = new String(data, StandardCharsets.UTF_8);
            data = new byte[] {};
            key = new byte[] {100, 59};
            i = 0;
            j = 0;
            while (i < data.length) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }

            String second = new String(data, StandardCharsets.UTF_8);
            FileLogger.logTagged(first, second);
        }
    }

    /**
     * item must be an AdItem or null; any other type makes the cast throw ClassCastException.
     */
    @Override
    public void openLivePanel(Activity activity, int mode, int source, int position, Object item) {
        MatchCallActivity.start(activity, mode, source, position, (AdItem) item, false);
    }

    /**
     * Every exception is caught and printed, so a non-ArrayList images value or a null anchor
     * fails silently without opening anything.
     */
    @Override
    public void openImageBrowser(Activity activity, Object images, int position, View anchor) {
        try {
            ImageBrowserConfig config = new ImageBrowserConfig();
            // Negative positions are clamped to 0; positions past the end are passed on unchanged.
            config.position = position < 0 ? 0 : position;
            ArrayList list = new ArrayList();
            list.addAll((ArrayList) images);
            config.images = list;
            // An empty image list opens nothing.
            if (list.size() > 0) {
                if (config.indicatorType == null) {
                    config.indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
                }

                // The config is handed to ImageBrowserActivity through a static field rather than
                // the intent, so it must be set before the activity starts and is replaced by the
                // next call.
                ImageBrowserActivity.browserConfig = config;
                Intent intent = new Intent(activity, ImageBrowserActivity.class);
                // The scale-up animation starts from the center of the anchor view, at half its
                // width and height, with zero start size.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(anchor, anchor.getWidth() / 2, anchor.getHeight() / 2, 0, 0);
                if (!(activity instanceof Activity)) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android needs when an
                    // activity is started from a context that is not an Activity.
                    intent.addFlags(268435456);
                }

                try {
                    ContextCompat.startActivity(activity, intent, options.toBundle());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.af, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * task must be a TaskInfo, and the call returns early when the helper reports notifications
     * are suppressed. The tapped notification sends a broadcast to LaunchReceiver that carries an
     * inner intent with the message details. Dismissing it targets PushReceiver with the same
     * notification id. Type 1 posts at once with an icon chosen by task id, 10000 posts at once
     * without a large icon, 2 and 6 post after an avatar bitmap loads, and any other type posts
     * nothing.
     */
    @Override
    public void showMessageNotification(int type, String title, String summary, String content, Object task, int unreadCount, int source, String extraJson) {
        String text = content;
        TaskInfo taskInfo = (TaskInfo) task;
        String tag = NotificationHelper.logTag;
        byte[] initBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(initBytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        MainApplication.instance.getStartedActivityCount();
        decoder.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        if (NotificationHelper.isNotificationSuppressed()) {
            return;
        }

        Context context = MainApplication.instance;

        Intent intent = new Intent();
        intent.putExtra(NotificationHelper.intentTypeKey, type);
        intent.putExtra(NotificationHelper.extraUrlKey, taskInfo.filePath);
        intent.putExtra(NotificationHelper.targetIdKey, taskInfo.taskId);
        intent.putExtra(NotificationHelper.taskInfoKey, taskInfo);
        intent.putExtra(NotificationHelper.subTypeKey, source);
        int index = 0;

        // Type 6 keeps the extra JSON as it is; other types pull one string field and one int
        // field out of it into separate extras.
        if (type == 6) {
            intent.putExtra(NotificationHelper.payloadKey, extraJson);
        } else if (!TextUtils.isEmpty(extraJson)) {
            String textKey = NotificationHelper.matchModelKey;
            String rongTag = RongMessageJson.KEY_TYPE;
            boolean empty = TextUtils.isEmpty(extraJson);
            String payloadText = null;
            if (!empty) {
                try {
                    JSONObject jsonObject = new JSONObject(extraJson);
                    byte[] nameBytes = {};
                    byte[] key = {84, 58};
                    int j = 0;
                    while (index < nameBytes.length) {
                        if (j >= 2) {
                            j = 0;
                        }
                        nameBytes[index] ^= key[j];
                        index++;
                        j++;
                    }
                    payloadText = jsonObject.optString(new String(nameBytes, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            intent.putExtra(textKey, payloadText);

            String valueKey = NotificationHelper.matchTypeKey;
            int payloadValue;
            if (!TextUtils.isEmpty(extraJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraJson);
                    byte[] nameBytes = {};
                    byte[] key = {-7, -79};
                    int i = 0;
                    int j = 0;
                    while (i < nameBytes.length) {
                        if (j >= 2) {
                            j = 0;
                        }
                        nameBytes[i] ^= key[j];
                        i++;
                        j++;
                    }
                    payloadValue = jsonObject.optInt(new String(nameBytes, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed or missing JSON leaves the int extra at 0.
                    payloadValue = 0;
                }
            } else {
                payloadValue = 0;
            }

            intent.putExtra(valueKey, payloadValue);
        }

        // The pool entry supplies the notification id, which is also the PendingIntent request
        // code, so different entries do not overwrite each other's pending intents.
        NotifyPool.Entry entry = NotifyPool.getInstance().obtain(type, taskInfo.taskId, taskInfo.title);
        int badgeCount = NotificationChannels.getBadgeCount();
        intent.putExtra(NotificationHelper.countKey, badgeCount);
        String titleText = taskInfo.fileUrl;
        // Type 10000 shows the content as given; every other type gets its text from
        // NotificationHelper using the content and unread count.
        if (type != 10000) {
            if (type == 6) {
                text = NotificationHelper.getNotificationText(type, content, unreadCount);
            } else {
                text = NotificationHelper.getNotificationText(type, content, unreadCount);
            }
        }

        intent.putExtra(NotificationHelper.contentKey, text);
        intent.putExtra(NotificationHelper.titleKey, titleText);
        String idKey = NotificationHelper.notificationIdKey;
        intent.putExtra(idKey, entry.id);

        Intent launchIntent = new Intent(MainApplication.instance, LaunchReceiver.class);
        byte[] actionBytes = {};
        StringDecoder actionDecoder = DecoderHolder.decoder;
        launchIntent.setAction(actionDecoder.decode(actionBytes, new byte[]{}));
        // The inner intent with all the extras above is nested as an extra of the broadcast, so
        // LaunchReceiver can read them when the notification is tapped.
        launchIntent.putExtra(actionDecoder.decode(new byte[]{}, new byte[]{}), intent);
        PendingIntent contentIntent = FileUtils.createBroadcast(context, entry.id, launchIntent);

        NotificationCompat.Builder builder;
        // From API 26 Android requires notifications to name a channel, so the builder is created
        // with the shared channel id; older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = NotificationChannels.CHANNEL_ID;
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setAutoCancel(true).setContentIntent(contentIntent).setSmallIcon(R.drawable.bdz).setContentTitle(titleText).setContentText(text).setWhen(System.currentTimeMillis()).setShowWhen(true);

        Intent deleteIntent = new Intent(MainApplication.instance, PushReceiver.class);
        deleteIntent.setAction(actionDecoder.decode(new byte[]{}, new byte[]{}));
        deleteIntent.putExtra(idKey, entry.id);
        deleteIntent.putExtra(NotificationHelper.intentTypeKey, type);

        // 1 is Notification.DEFAULT_SOUND, so the posted notification plays the default sound.
        builder.setDefaults(1);
        // Type 1 picks a large icon from the task id: null gives R.drawable.uy. Otherwise the id's
        // hashCode narrows the choice to one candidate string, and equals confirms it to avoid
        // false matches from hash collisions.
        if (type == 1) {
            Resources resources = context.getResources();
            String taskId = taskInfo.taskId;
            int defaultRes = ResourceMapper.DEFAULT_VALUE;
            int iconRes;
            if (taskId == null) {
                iconRes = R.drawable.uy;
            } else {
                int hashCode = taskId.hashCode();
                int match;
                if (hashCode != 49) {
                    if (hashCode != 456951348) {
                        if (hashCode != 769087583) {
                            switch (hashCode) {
                                case 456027828:
                                    {
                                        byte[] nameBytes = {};
                                        byte[] key = {-117, -14};
                                        int i = 0;
                                        int j = 0;
                                        while (i < nameBytes.length) {
                                            if (j >= 2) {
                                                j = 0;
                                            }
                                            nameBytes[i] ^= key[j];
                                            i++;
                                            j++;
                                        }
                                        if (taskId.equals(new String(nameBytes, StandardCharsets.UTF_8))) {
                                            match = 3;
                                            break;
                                        }
                                        match = -1;
                                        break;
                                    }
                                case 456027829:
                                    {
                                        byte[] nameBytes = {};
                                        byte[] key = {55, 118};
                                        int i = 0;
                                        int j = 0;
                                        while (i < nameBytes.length) {
                                            if (j >= 2) {
                                                j = 0;
                                            }
                                            nameBytes[i] ^= key[j];
                                            i++;
                                            j++;
                                        }
                                        if (taskId.equals(new String(nameBytes, StandardCharsets.UTF_8))) {
                                            match = 2;
                                            break;
                                        }
                                        match = -1;
                                        break;
                                    }
                                case 456027830:
                                    {
                                        byte[] nameBytes = {};
                                        byte[] key = {122, -40};
                                        int i = 0;
                                        int j = 0;
                                        while (i < nameBytes.length) {
                                            if (j >= 2) {
                                                j = 0;
                                            }
                                            nameBytes[i] ^= key[j];
                                            i++;
                                            j++;
                                        }
                                        if (taskId.equals(new String(nameBytes, StandardCharsets.UTF_8))) {
                                            match = 4;
                                            break;
                                        }
                                        match = -1;
                                        break;
                                    }
                                default:
                                    match = -1;
                                    break;
                            }
                        } else {
                            byte[] nameBytes = {};
                            byte[] key = {58, 51};
                            int i = 0;
                            int j = 0;
                            while (i < nameBytes.length) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                nameBytes[i] ^= key[j];
                                i++;
                                j++;
                            }
                            if (taskId.equals(new String(nameBytes, StandardCharsets.UTF_8))) {
                                match = 1;
                            } else {
                                match = -1;
                            }
                        }
                    } else {
                        byte[] nameBytes = {};
                        byte[] key = {109, -90};
                        int i = 0;
                        int j = 0;
                        while (i < nameBytes.length) {
                            if (j >= 2) {
                                j = 0;
                            }
                            nameBytes[i] ^= key[j];
                            i++;
                            j++;
                        }
                        if (taskId.equals(new String(nameBytes, StandardCharsets.UTF_8))) {
                            match = 5;
                        } else {
                            match = -1;
                        }
                    }
                } else {
                    byte[] nameBytes = {-83};
                    byte[] key = {-100, 11};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        nameBytes[i] ^= key[j];
                        i++;
                        j++;
                    }
                    if (taskId.equals(new String(nameBytes, StandardCharsets.UTF_8))) {
                        match = 0;
                    } else {
                        match = -1;
                    }
                }
                // Match 0 gives apc, 1 aox, 2 aov, 3 apa, 4 aot and 5 awz; -1, meaning no known
                // id, gives va.
                iconRes = match != 0
                        ? match != 1
                        ? match != 2
                        ? match != 3 ? match != 4 ? match != 5 ? R.drawable.va : R.drawable.awz : R.drawable.aot
                        : R.drawable.apa : R.drawable.aov : R.drawable.aox : R.drawable.apc;
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(resources, iconRes));
            NotificationHelper.postNotification(context, NotificationHelper.buildDeleteNotification(builder, entry, deleteIntent), entry, type, taskInfo.fileUrl);
        } else if (type != 2 && type != 6) {
            if (type == 10000) {
                NotificationHelper.postNotification(context, NotificationHelper.buildDeleteNotification(builder, entry, deleteIntent), entry, type, taskInfo.fileUrl);
            }
        } else {
            // Types 2 and 6 load the avatar from taskInfo.filePath as a 50 dp square bitmap;
            // NotificationBitmapCallback finishes and posts the notification once loading ends.
            int size = DensityUtil.dp2px(context, 50.0F);
            String avatar = taskInfo.filePath;
            NotificationBitmapCallback callback = new NotificationBitmapCallback(builder, entry, deleteIntent, context, type, taskInfo);
            String helperTag = AppInfoHelper.TAG;
            ImageUtils.loadBitmap(avatar, size, size, new ForwardingLoadCallback(callback));
        }
    }

    /**
     * Returns null without showing anything when the manager already holds an added fragment under
     * the checked tag, so two half-screen recharge dialogs are never stacked. Otherwise it
     * creates, shows and returns a new dialog.
     */
    @Override
    public Object showHalfScreenPage(String sourcePage, int sourceType, String sourceId, FragmentManager manager, Consumer<Boolean> consumer) {
        app.recharge2.RechargeDialog dialog = null;
        if (manager != null) {
            byte[] bytes = {};
            byte[] key = {46, -19};
            int i = 0;
            int j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }

            if (manager.findFragmentByTag(new String(bytes, StandardCharsets.UTF_8)) != null) {
                bytes = new byte[] {};
                key = new byte[] {-63, 8};
                i = 0;
                j = 0;
                while (i < bytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes[i] ^= key[j];
                    i++;
                    j++;
                }

                if (manager.findFragmentByTag(new String(bytes, StandardCharsets.UTF_8)).isAdded()) {
                    return dialog;
                }
            }
        }

        PageStyle pageStyle = PageStyle.PAGE_HALF_SCREEN;
        // The adapter passes the dialog's result to consumer.
        RechargeResultAdapter adapter = new RechargeResultAdapter(this, consumer);
        // Throws NullPointerException when the room service has not been set, before any dialog is
        // created.
        Objects.requireNonNull(RoomServiceHolder.getInstance().service);
        dialog = new app.recharge2.RechargeDialog();
        dialog.extra = null;
        dialog.callback = adapter;
        dialog.rechargeType = 0;
        dialog.source = sourcePage;
        dialog.sourceExtra = "";
        dialog.createTime = System.currentTimeMillis();
        dialog.sourceType = sourceType;
        dialog.sourceId = sourceId;
        dialog.pageMode = pageStyle;

        byte[] bytes = {};
        byte[] key = {125, 22};
        int i = 0;
        int j = 0;
        while (i < bytes.length) {
            if (j >= 2) {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }

        dialog.showDialog(manager, new String(bytes, StandardCharsets.UTF_8));
        return dialog;
    }

    /**
     * Accepts either a RoomBean, converted to a TaskInfo, or a TaskInfo; other data types and a
     * null activity do nothing.
     */
    @Override
    public void openChatPage(Activity activity, int requestCode, Object data, int source) {
        if (data instanceof RoomBean) {
            TaskInfo taskInfo = TaskInfo.fromRecord((RoomBean) data);
            if (activity != null && taskInfo != null) {
                // Both branches set fileType to 1 on the task before passing it to the chat
                // screen, which also changes the caller's TaskInfo in the second branch.
                taskInfo.fileType = 1;
                Intent intent = new Intent();
                intent.setClass(activity, ChatRoomActivity.class);
                byte[] nameBytes = {};
                byte[] key = {96, -75};
                int i = 0;
                int j = 0;
                while (i < nameBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    nameBytes[i] ^= key[j];
                    i++;
                    j++;
                }
                intent.putExtra(new String(nameBytes, StandardCharsets.UTF_8), taskInfo);

                nameBytes = new byte[] {};
                key = new byte[] {-94, 37};
                i = 0;
                j = 0;
                while (i < nameBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    nameBytes[i] ^= key[j];
                    i++;
                    j++;
                }
                intent.putExtra(new String(nameBytes, StandardCharsets.UTF_8), source);
                String[] permissions = PermissionGroups.permissionsForDevice();
                // Starts the chat screen for a result under requestCode through PermissionHelper,
                // together with the device's permission list.
                PermissionHelper.startActivityForResultSafely(activity, intent, permissions, null, requestCode);
            }
        } else if (data instanceof TaskInfo) {
            TaskInfo taskInfo = (TaskInfo) data;
            if (activity != null && taskInfo != null) {
                taskInfo.fileType = 1;
                Intent intent = new Intent();
                intent.setClass(activity, ChatRoomActivity.class);
                byte[] nameBytes = {};
                byte[] key = {19, 41};
                int i = 0;
                int j = 0;
                while (i < nameBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    nameBytes[i] ^= key[j];
                    i++;
                    j++;
                }
                intent.putExtra(new String(nameBytes, StandardCharsets.UTF_8), taskInfo);

                nameBytes = new byte[] {};
                key = new byte[] {58, -78};
                i = 0;
                j = 0;
                while (i < nameBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    nameBytes[i] ^= key[j];
                    i++;
                    j++;
                }
                intent.putExtra(new String(nameBytes, StandardCharsets.UTF_8), source);
                String[] permissions = PermissionGroups.permissionsForDevice();
                // Same launch as the RoomBean branch, with the caller's TaskInfo and source.
                PermissionHelper.startActivityForResultSafely(activity, intent, permissions, null, requestCode);
            }
        }
    }

    /**
     * Clears the stored reminder JSON only when one of its fields equals str; a missing or empty
     * preference does nothing, and a parse error is printed and ignored.
     */
    @Override
    public void clearRemindDialogInfo(String str) {
        String info = PrefsStore.getInstance(MainApplication.instance).getString("letter_remind_dialog_info", "");
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                byte[] nameBytes = {};
                byte[] key = {37, 119};
                int i = 0;
                int j = 0;
                while (i < nameBytes.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    nameBytes[i] ^= key[j];
                    i++;
                    j++;
                }
                if (TextUtils.equals(str, jsonObject.optString(new String(nameBytes, StandardCharsets.UTF_8)))) {
                    PrefsStore prefsStore = PrefsStore.getInstance(MainApplication.instance);
                    // Both the editor and the in-memory cache are cleared, so later reads through
                    // the store also see "".
                    prefsStore.editor.putString("letter_remind_dialog_info", "");
                    prefsStore.cacheValue("letter_remind_dialog_info", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return MainApplication.instance.getTopActivity();
    }

    @Override
    public String getDeviceId() {
        MainApplication application = MainApplication.instance;
        String tag = AppInfoHelper.TAG;
        return CommonsSDK.getDeviceId(application);
    }

    /**
     * Returns "" unless privacy consent is recorded. On the first call with consent, it copies
     * "td_black_box" from preferences into the application's label field, so later calls read that
     * field.
     */
    @Override
    public String getBlackBox() {
        MainApplication application = MainApplication.instance;
        boolean accepted = AppInfoHelper.isPrivacyAuthorized();
        String blackBox = "";
        if (accepted) {
            if (TextUtils.isEmpty(application.label)) {
                Context context = application.getApplicationContext();
                application.label = PrefsStore.getInstance(context).getString("td_black_box", "");
            }
            blackBox = application.label;
        }
        return blackBox;
    }

    @Override
    public String getTrackId() {
        return SdkHolder.delegate.getTrackId();
    }

    @Override
    public Location getLocation() {
        Location location = LocationUtil.getInstance().getLocation();
        return location;
    }

    @Override
    public String getTokenKey() {
        String tag = Preferences.TAG;
        String token = Preferences.ChannelRegistry.instance.getToken();
        return token;
    }

    @Override
    public int getVersionCode() {
        return AppInfo.getVersionCode(MainApplication.instance);
    }

    /**
     * Reads version code and name from the package manager once and caches them in AppInfo's
     * static fields. It returns null if the package lookup fails or the package has no version
     * name.
     */
    @Override
    public String getVersionName() {
        Context context = MainApplication.instance;
        String versionName;
        if (AppInfo.versionName == null) {
            versionName = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                AppInfo.versionCode = packageInfo.versionCode;
                AppInfo.versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return versionName;
            }
        }
        versionName = AppInfo.versionName;
        return versionName;
    }

    /**
     * Returns true for any activity, null included, that is not one of the four listed screens.
     */
    @Override
    public boolean isRestrictedActivity(Activity activity) {
        return !(activity instanceof MatchCallActivity)
            && !(activity instanceof SplashActivity)
            && !(activity instanceof SupportActivity)
            && !(activity instanceof NoPermissionActivity);
    }

    /**
     * Records a count pair from the two flags: both true gives (2, 505), z2 only gives (7, 506), z
     * only gives (2, 507), and neither gives (7, 508).
     */
    @Override
    public void reportPushStatus(boolean z, boolean z2) {
        if (z2) {
            if (z) {
                EventReporter.saveCounts(2, 505);
            } else {
                EventReporter.saveCounts(7, 506);
            }
        } else if (z) {
            EventReporter.saveCounts(2, 507);
        } else {
            EventReporter.saveCounts(7, 508);
        }
    }

    /**
     * Maps 102 to 102 and 110 to 113; -1 and every other code give -1.
     */
    @Override
    public int mapCode(int code) {
        int mapped = 102;
        if (code != -1) {
            if (code == 102) {
                return mapped;
            }
            if (code == 110) {
                return 113;
            }
        }
        return -1;
    }

    /**
     * Despite the name, builds an EventTracker event with two strings and two ints under decoded
     * keys and dispatches it, without writing preferences.
     */
    @Override
    public void saveLocalPrefs(String str, String str2, int i, int i2) {
        EventTracker create = EventTracker.create(EventReporter.keyE);
        byte[] keyBytes = new byte[]{};
        StringDecoder stringDecoder = DecoderHolder.decoder;
        create.putString(stringDecoder.decode(keyBytes, new byte[]{}), str);
        create.putString(stringDecoder.decode(new byte[]{}, new byte[]{}), str2);
        String decoded2 = stringDecoder.decode(new byte[]{}, new byte[]{});
        create.values.put(decoded2, Integer.valueOf(i));
        String decoded3 = stringDecoder.decode(new byte[]{}, new byte[]{});
        create.values.put(decoded3, Integer.valueOf(i2));
        create.dispatch();
    }
}
