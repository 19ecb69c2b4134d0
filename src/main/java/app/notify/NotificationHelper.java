/*
 * Turns push messages into posted Android notifications. handlePushMessage parses the message map
 * into NotificationData, builds intents and a builder, picks a layout with getNotificationStyle,
 * and passes the RemoteViews to loadImagesAndNotify. That method starts the image loads, whose
 * callbacks each set a flag in one shared ImageLoadState. When isReadyToShow sees every flag the
 * style needs, notifyAsync posts on the IO handler, unless isNotificationSuppressed finds the last
 * saved push time less than expireSeconds old. Each outcome is reported through logPushEvent to
 * PushManager.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.receiver.LaunchReceiver;
import app.receiver.PushReceiver;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ForwardingLoadCallback;
import com.lorvavan.live.utils.ForwardingSaveListener;
import com.lorvavan.live.utils.ImageUtils;

import app.config8.MainApplication;
import codec.DecoderHolder;
import codec.StringDecoder;
import debug.DebugConfig;
import app.util5.AppInfo;
import app.util5.DensityUtil;
import app.live.config.FileUtils;
import app.live.config.ThreadHandlers;
import imageload.ImageLoadInfo;
import app.network3.FileUriUtils;
import config.ConfigData;
import app.network.params.PushManager;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import text.DecodeHelper;
import app.common.Logger2;
import track.PushKeys;
import util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Objects;

public class NotificationHelper {

    /**
     * Shared manager, filled from Context.NOTIFICATION_SERVICE by handlePushMessage,
     * postNotification or notifyAsync the first time one of them finds it null; later posts reuse
     * it.
     */
    public static NotificationManager notificationManager;

    /**
     * Key names produced by DecoderHolder.decode when the class loads. The same constants write
     * extras in showNotification and handlePushMessage and read them back in
     * handleNotificationIntent, so writer and reader use one key. logTag is the tag notifyAsync
     * logs posting failures under.
     */
    public static final String logTag = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String intentTypeKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String notificationIdKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String countKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String targetIdKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    /** Extra keys of the launch intent that LaunchRouterActivity reads. */
    public static final String subTypeKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String matchModelKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String matchTypeKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String taskInfoKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /**
     * Keys looked up in the push message map by handlePushMessage. actionKey, contentKey, typeKey,
     * notifyTypeKey, payloadKey and linkKey also name intent extras. Being final, each must be
     * assigned exactly once in the static block.
     */
    public static final String titleKey;
    public static final String contentKey;
    public static final String extraUrlKey;
    public static final String typeKey;
    public static final String iconUrlKey;
    public static final String actionKey;
    public static final String bigImageKey;
    public static final String smallImageKey;
    public static final String bannerKey;
    public static final String avatarKey;
    public static final String silentKey;
    public static final String notifyTypeKey;
    public static final String payloadKey;
    public static final String linkKey;

    public static String spareKeyAlpha;
    public static String spareKeyBeta;
    public static String spareKeyGamma;
    public static String spareKeyDelta;
    public static String spareKeyEpsilon;
    public static String spareKeyZeta;
    public static String spareKeyEta;
    public static String spareKeyTheta;
    public static String spareKeyIota;
    public static String spareKeyKappa;

    // minimum number of seconds between two shown notifications
    public static int expireSeconds;

    static {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        titleKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        contentKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        extraUrlKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        typeKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        iconUrlKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        actionKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

        DecoderHolder.decode(new byte[]{}, new byte[]{});
        bigImageKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        smallImageKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

        bannerKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        avatarKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        silentKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

        notifyTypeKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        payloadKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
        linkKey = DecoderHolder.decode(new byte[]{}, new byte[]{});

        DecoderHolder.decode(new byte[]{}, new byte[]{});

        spareKeyAlpha = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyBeta = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyGamma = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyDelta = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyEpsilon = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyZeta = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyEta = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyTheta = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyIota = DecoderHolder.decode(new byte[]{}, new byte[]{});
        spareKeyKappa = DecoderHolder.decode(new byte[]{}, new byte[]{});

        // 300 seconds; isNotificationSuppressed adds this to the saved push time, which it treats
        // as seconds.
        expireSeconds = 5 * 60;
    }

    /**
     * Finds the disk-cached copy of imageUrl in Fresco's main file cache and returns a Uri for it
     * from FileUriUtils.fileToUri, with read and write access granted to one package. It returns
     * null when the URL is empty, either directory is unavailable, the cache has no entry, or the
     * final file is missing or empty. A file under the app cache directory is first copied into
     * the external files directory under the same name, and the Uri points at that copy.
     */
    public static Uri getCachedImageUri(String imageUrl) {
        Application application = MainApplication.instance;
        // Builds the subdirectory name for getExternalFilesDir. Each byte is XORed in place with
        // the two-byte mask, the mask index wraps from 2 back to 0, and the bytes are then read as
        // UTF-8.
        byte[] dirBytes = {};
        byte[] dirMask = {105, 89};
        int dirIndex = 0;
        int dirMaskIndex = 0;
        while (dirIndex < dirBytes.length) {
            if (dirMaskIndex >= 2) {
                dirMaskIndex = 0;
            }
            dirBytes[dirIndex] ^= dirMask[dirMaskIndex];
            dirIndex++;
            dirMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        File external = application.getExternalFilesDir(new String(dirBytes, charset));
        File cacheDir = MainApplication.instance.getCacheDir();
        // If any of the three is missing, no Uri can be built, so null is returned before the
        // cache is touched.
        if (TextUtils.isEmpty(imageUrl) || cacheDir == null || external == null) {
            return null;
        }
        File image;
        if (!TextUtils.isEmpty(imageUrl)) {
            // look the image up in Fresco's main disk cache
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(ImageUtils.toUri(imageUrl))
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(null)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // The encoded-image key for this request is looked up in Fresco's main disk cache. A
            // miss leaves image null, and the checks below turn that into a null return.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                // The cast assumes the main file cache returns a FileBinaryResource; any other
                // BinaryResource type would throw ClassCastException here.
                image = ((FileBinaryResource) resource).getFile();
            } else {
                image = null;
            }
        } else {
            image = null;
        }
        // Rejects a missing entry, a path that is not a regular file, and a zero-length file.
        if (image == null || !image.exists() || !image.isFile() || image.length() <= 0L) {
            return null;
        }
        // Target path for the external copy is the external directory plus the cache file's own
        // name; for example, a cache file named abc.cnt becomes the external directory's path
        // followed by /abc.cnt.
        String currentIconSaved = external.getAbsolutePath() + File.separator + image.getName();
        // A plain substring test on absolute paths decides whether the file lives under the app
        // cache directory; only such a file is copied.
        if (image.getAbsolutePath().contains(MainApplication.instance.getCacheDir().getAbsolutePath())) {
            //if in cache
            String oldIconPath = image.getAbsolutePath();
            // Copying is skipped when source and target match ignoring case, because opening the
            // output stream would truncate the very file being read.
            if (!TextUtils.isEmpty(oldIconPath) && !TextUtils.isEmpty(currentIconSaved) && !oldIconPath.equalsIgnoreCase(currentIconSaved)) {
                File oldIcon = new File(oldIconPath);
                if (oldIcon.exists() && oldIcon.isFile()) {
                    File currentIcon = new File(currentIconSaved);
                    // If a directory already sits at the target path, nothing is copied, and the
                    // isFile check further down then yields null.
                    if (!currentIcon.isDirectory()) {
                        try {
                            // An existing target file is reused. FileOutputStream truncates it on
                            // open, so its old contents are replaced.
                            if (currentIcon.exists() || currentIcon.createNewFile()) {
                                //把他拷到外部存储空间去，然后分享他
                                byte[] buffer = new byte[1024];
                                int byteCount = 0;
                                // read bytes from current file
                                InputStream inStream = new FileInputStream(oldIcon);
                                OutputStream outStream = new FileOutputStream(currentIcon);
                                // copy bytes from current stream to outStream
                                while ((byteCount = inStream.read(buffer)) > 0) {
                                    outStream.write(buffer, 0, byteCount);
                                }
                                inStream.close();
                                outStream.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            //if in the external
            currentIconSaved = image.getAbsolutePath();
        }

        // From here on, image is the target path, whether or not the copy ran or succeeded.
        image = new File(currentIconSaved);
        byte[] logBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(logBytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        image.getAbsolutePath();
        decoder.decode(new byte[]{}, new byte[]{});
        image.length();
        decoder.decode(new byte[]{}, new byte[]{});
        Uri pictureUri = null;
        // Only an existing, non-empty regular file yields a Uri; otherwise null is returned.
        if (image.exists()
                && image.isFile()
                && image.length() > 0) {

            pictureUri = FileUriUtils.fileToUri(image);

            // Grants read and write access on the Uri to the package named by the decoder's
            // result, so that package can open the file.
            MainApplication.instance.grantUriPermission(decoder.decode(new byte[]{}, new byte[]{}),
                    pictureUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return pictureUri;
    }

    /**
     * Returns the integer form of obj.toString(), or -1 for null, an empty string, or text
     * Integer.parseInt rejects. For example, "12" gives 12, while "12a" and "" give -1. A genuine
     * -1 cannot be told apart from these failures, and handlePushMessage treats a -1 count as
     * missing.
     */
    public static int parseIntOrDefault(Object obj) {
        if (obj != null
                && !TextUtils.isEmpty(obj.toString())) {
            try {
                return Integer.parseInt(obj.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Maps null and an empty toString() to null, so later TextUtils.isEmpty checks catch both
     * cases.
     */
    public static String toStringOrNull(Object obj) {
        if (obj != null
                && !TextUtils.isEmpty(obj.toString())) {
            return obj.toString();
        } else {
            return null;
        }
    }

    /**
     * Shows a plain title-and-text notification for a network result. notifyType is forced to 2,
     * and a fresh ConfigData payload records the action, netReqType and retRet as strings. The
     * entry is pooled as intent type 3, posted through notifyAsync, and reported to PushManager
     * right away.
     */
    public static void showNotification(NotificationData data, int netReqType, int retRet) {
        data.notifyType = 2;
        ConfigData payload = new ConfigData();
        payload.put(PushKeys.actionKey, data.action);
        payload.put(PushKeys.requestTypeKey, "" + netReqType);
        payload.put(PushKeys.resultKey, "" + retRet);
        data.payload = payload;

        int intentType = 3;
        Context context = MainApplication.instance;
        // The NotifyPool entry's id becomes the system notification id and the id argument of the
        // content PendingIntent.
        NotifyPool.Entry entry = NotifyPool.getInstance().obtain(intentType, "", "");
        int notificationId = data.notificationId = entry.id;
        // These extras are what handleNotificationIntent later reads: intent type 3 passes its
        // 0-or-3 check, and notifyType 2 and the new payload go into the click report.
        Intent notificationIntent = new Intent();
        notificationIntent.putExtra(notificationIdKey, notificationId);
        notificationIntent.putExtra(intentTypeKey, intentType);
        notificationIntent.putExtra(actionKey, data.action);

        notificationIntent.putExtra(notifyTypeKey, data.notifyType);
        notificationIntent.putExtra(payloadKey, data.payload);
        notificationIntent.putExtra(linkKey, data.link);

        NotificationCompat.Builder builder = null;
        // Android O and later require a channel, so PushChannels.ensure runs before the builder is
        // tied to PushChannels.channelId; older versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushChannels.ensure(context);
            builder = new NotificationCompat.Builder(context, PushChannels.channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent launchIntent = new Intent(MainApplication.instance, LaunchReceiver.class);
        // Same XOR pattern as in getCachedImageUri, producing the action string LaunchReceiver is
        // sent with.
        byte[] actionBytes = {};
        byte[] actionMask = {54, 8};
        int actionMaskIndex = 0;
        int actionIndex = 0;
        while (actionIndex < actionBytes.length) {
            if (actionMaskIndex >= 2) {
                actionMaskIndex = 0;
            }
            actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
            actionIndex++;
            actionMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        launchIntent.setAction(new String(actionBytes, charset));
        // Same XOR pattern, producing the extra name under which notificationIntent is nested
        // inside launchIntent.
        byte[] extraBytes = {};
        byte[] extraMask = {105, 52};
        int extraIndex = 0;
        int extraMaskIndex = 0;
        while (extraIndex < extraBytes.length) {
            if (extraMaskIndex >= 2) {
                extraMaskIndex = 0;
            }
            extraBytes[extraIndex] ^= extraMask[extraMaskIndex];
            extraIndex++;
            extraMaskIndex++;
        }
        Charset extraCharset = StandardCharsets.UTF_8;
        launchIntent.putExtra(new String(extraBytes, extraCharset), notificationIntent);
        // Tapping sends launchIntent as a broadcast to LaunchReceiver, carrying the nested
        // notificationIntent and its extras.
        builder.setContentIntent(FileUtils.createBroadcast(
                context,
                notificationId,
                launchIntent));

        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        builder.setSmallIcon(R.drawable.bdz);
        // Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel(true);
        long when = System.currentTimeMillis();
        builder.setWhen(when);
        // A null or empty title or content becomes an empty string.
        String title = !TextUtils.isEmpty(data.title) ? data.title : "";
        String content = !TextUtils.isEmpty(data.content) ? data.content : "";
        builder.setContentTitle(title);
        builder.setContentText(content);

        Notification finalNotification = builder.build();
        // intentType 3 is passed on so notifyAsync records the entry in NotifyPool under type 3.
        // notifyAsync can still drop the post if suppression applies by the time it runs.
        notifyAsync(finalNotification, data, intentType);

        // The report with code 2 is sent from the calling thread here, whether or not notifyAsync
        // later posts.
        PushManager.SingletonHolder.INSTANCE.sendPushResult(2, payload, 0, "");
    }

    /**
     * Creates a channel with the given id, name and importance and registers it with the system
     * NotificationManager; NotificationChannel exists only on Android O and later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(
            String id,
            String name,
            int importance,
            Context context) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        byte[] serviceBytes = {};
        byte[] serviceMask = {111, -89};
        int serviceIndex = 0;
        int serviceMaskIndex = 0;
        while (serviceIndex < serviceBytes.length) {
            if (serviceMaskIndex >= 2) {
                serviceMaskIndex = 0;
            }
            serviceBytes[serviceIndex] ^= serviceMask[serviceMaskIndex];
            serviceIndex++;
            serviceMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }

    /**
     * Turns one push message into a posted notification. Each failed gate drops the message with a
     * code 5 report: suppression (reason 9), missing count (11), empty link query parameter for
     * count 2 (12), a blocked channel on O and later (26), or a null context (10). Otherwise it
     * builds the intents and builder, picks the layout from getNotificationStyle, and hands off to
     * loadImagesAndNotify, or to NotificationIconCallback for style 4. Every report path
     * dereferences payload, so it must not be null.
     */
    public static void handlePushMessage(Context context, Map<String, Object> data, ConfigData payload) {
        // Checked before anything is parsed. The report uses payload's action as the tracking id
        // and puts payload.version in logPushEvent's notifyType slot.
        if (isNotificationSuppressed()) {
            String trackingId = payload.get(PushKeys.actionKey);
            int version = payload.version;
            // Same XOR pattern as in getCachedImageUri, producing the reason text for the report.
            byte[] reasonBytes = {};
            byte[] reasonMask = {102, 65};
            int reasonIndex = 0;
            int reasonMaskIndex = 0;
            while (reasonIndex < reasonBytes.length) {
                if (reasonMaskIndex >= 2) {
                    reasonMaskIndex = 0;
                }
                reasonBytes[reasonIndex] ^= reasonMask[reasonMaskIndex];
                reasonIndex++;
                reasonMaskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            logPushEvent(trackingId, 5, version, payload, 9, new String(reasonBytes, charset));
            return;
        }

        // A null context skips all of this and falls through to the reason 10 report at the end of
        // the method.
        if (context != null) {
            NotificationData notificationData = new NotificationData();
            notificationData.title = toStringOrNull(data.get(titleKey));
            notificationData.content = toStringOrNull(data.get(contentKey));
            // A missing or non-numeric type becomes -1, which is neither 1 for the prefix below
            // nor 2 for style 4.
            notificationData.type = parseIntOrDefault(data.get(typeKey));

            byte[] logBytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(logBytes, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            // For type 1 with a customized session, content is prefixed with the R.string.oc text
            // formatted with the session nickname, plus a space; prefix P and content hi give P
            // hi.
            if (notificationData.type == 1 && SessionManager.instance.isCustomized()) {
                String notificationLady = ResourceHelper.getInstance().getFormattedString(R.string.oc, SessionManager.instance.getSession().nickname);
                notificationData.content = notificationLady + " " + notificationData.content;
            }

            notificationData.targetId = toStringOrNull(data.get(targetIdKey));
            notificationData.count = parseIntOrDefault(data.get(countKey));
            notificationData.action = toStringOrNull(data.get(actionKey));
            notificationData.iconUrl = toStringOrNull(data.get(iconUrlKey));

            // NotifyPool.obtain is given intent type 0 and the targetId. The returned id becomes
            // the notification id, and the key is stored as channelId for notifyAsync to pass back
            // to NotifyPool.add.
            NotifyPool.Entry entry = NotifyPool.getInstance().obtain(0, notificationData.targetId, "");
            notificationData.notificationId = entry.id;
            notificationData.channelId = entry.key;

            notificationData.avatarUrl = toStringOrNull(data.get(avatarKey));
            notificationData.bannerUrl = toStringOrNull(data.get(bannerKey));
            notificationData.smallImageUrl = toStringOrNull(data.get(smallImageKey));
            notificationData.bigImageUrl = toStringOrNull(data.get(bigImageKey));
            // silent is true only when the field parses to exactly 1; a missing field or any other
            // value gives false.
            notificationData.silent = parseIntOrDefault(data.get(silentKey)) == 1;

            notificationData.notifyType = parseIntOrDefault(data.get(notifyTypeKey));
            notificationData.link = toStringOrNull(data.get(linkKey));
            Object payloadObj = data.get(payloadKey);
            // The data's payload stays null unless the map holds a ConfigData instance. The
            // method's payload parameter is a separate object, used for the drop reports.
            if (payloadObj instanceof ConfigData) {
                notificationData.payload = (ConfigData) payloadObj;
            }

            Logger2.getInstance().logWarning(decoder.decode(new byte[]{}, new byte[]{}) + notificationData.notificationId + decoder.decode(new byte[]{}, new byte[]{}) + notificationData.targetId);

            // count -1 means the field was missing or not a number; the message is reported with
            // reason 11 and dropped.
            if (notificationData.count == -1) {
                logPushEvent(payload.get(PushKeys.actionKey), 5, payload.version, payload, 11, decoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            Intent openIntent = new Intent();
            // Extras for the tap path; intent type 0 is one of the two values
            // handleNotificationIntent reports on.
            openIntent.putExtra(intentTypeKey, 0);
            openIntent.putExtra(countKey, notificationData.count);
            openIntent.putExtra(typeKey, notificationData.type);
            openIntent.putExtra(actionKey, notificationData.action);
            openIntent.putExtra(notificationIdKey, notificationData.notificationId);
            openIntent.putExtra(contentKey, notificationData.content);
            openIntent.putExtra(notifyTypeKey, notificationData.notifyType);
            openIntent.putExtra(payloadKey, notificationData.payload);
            openIntent.putExtra(linkKey, notificationData.link);

            Activity topActivity = MainApplication.instance.getTopActivity();
            // The value is 1 only when a top activity exists and getActivityState returns 2 for
            // it; otherwise it is 0.
            int isForeground = topActivity != null && MainApplication.instance.getActivityState(topActivity) == 2 ? 1 : 0;
            openIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), isForeground);

            // count 2 marks a link message. The link's query parameter, named by the XOR-decoded
            // bytes, must be present or the message is dropped with reason 12. Uri.parse needs
            // link to be non-null here.
            if (notificationData.count == 2) {
                String link = toStringOrNull(data.get(linkKey));
                Uri linkUri = Uri.parse(link);
                byte[] paramBytes = {};
                byte[] paramMask = {97, 16};
                int paramIndex = 0;
                int paramMaskIndex = 0;
                while (paramIndex < paramBytes.length) {
                    if (paramMaskIndex >= 2) {
                        paramMaskIndex = 0;
                    }
                    paramBytes[paramIndex] ^= paramMask[paramMaskIndex];
                    paramIndex++;
                    paramMaskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // queryParam is kept on the data, and notifyAsync later stores it in NotifyPool.
                String queryParam = notificationData.queryParam = linkUri.getQueryParameter(new String(paramBytes, charset));
                notificationData.link = link;

                notificationData.targetId = toStringOrNull(data.get(targetIdKey));
                // extraUrl is assigned only on this branch. For any other count it stays null, and
                // loadImagesAndNotify shows the default avatar in R.id.asw.
                notificationData.extraUrl = toStringOrNull(data.get(extraUrlKey));
                if (TextUtils.isEmpty(queryParam)) {
                    String trackingId = payload.get(PushKeys.actionKey);
                    int version = payload.version;
                    byte[] reasonBytes = {};
                    byte[] reasonMask = {-117, -42};
                    int reasonIndex = 0;
                    int reasonMaskIndex = 0;
                    while (reasonIndex < reasonBytes.length) {
                        if (reasonMaskIndex >= 2) {
                            reasonMaskIndex = 0;
                        }
                        reasonBytes[reasonIndex] ^= reasonMask[reasonMaskIndex];
                        reasonIndex++;
                        reasonMaskIndex++;
                    }
                    Charset reasonCharset = StandardCharsets.UTF_8;
                    logPushEvent(trackingId, 5, version, payload, 12, new String(reasonBytes, reasonCharset));
                    return;
                }
            }
            Context mainApplicationContext1 = MainApplication.instance;
            // launchIntent goes to LaunchReceiver with a decoded action and carries openIntent as
            // a nested extra. FileUtils.createBroadcast wraps it with the notification id.
            Intent launchIntent = new Intent(mainApplicationContext1, LaunchReceiver.class);
            byte[] launchBytes = {};
            StringDecoder intentDecoder = DecoderHolder.decoder;
            launchIntent.setAction(intentDecoder.decode(launchBytes, new byte[]{}));
            launchIntent.putExtra(intentDecoder.decode(new byte[]{}, new byte[]{}), openIntent);

            PendingIntent pendingIntent = FileUtils.createBroadcast(
                    context,
                    notificationData.notificationId,
                    launchIntent);

            NotificationCompat.Builder builder = null;
            // On O and later, getNotificationChannel returns null for an unknown id, and the
            // importance check dereferences the result directly, so PushChannels.ensure must have
            // created channelId. A channel the user set to IMPORTANCE_NONE drops the message with
            // reason 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PushChannels.ensure(context);
                String channelId = PushChannels.channelId;
                builder = new NotificationCompat.Builder(context, channelId);
                //通知管理器
                if (notificationManager == null)
                    notificationManager = (NotificationManager) MainApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    logPushEvent(payload.get(PushKeys.actionKey), 5, payload.version, payload, 26, intentDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            builder.setContentTitle(notificationData.title)
                    .setContentText(notificationData.content);

            builder.setAutoCancel(true);

            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            // PRIORITY_MAX matters on versions before O; from O on, the channel's importance
            // governs.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setContentIntent(pendingIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.bdz);

            // Dismissing the notification broadcasts deleteIntent to PushReceiver. It shares the
            // notification id with the content intent but targets another class, so the two
            // PendingIntents stay distinct.
            Intent deleteIntent = new Intent(
                    MainApplication.instance,
                    PushReceiver.class);
            deleteIntent.setAction(intentDecoder.decode(new byte[]{}, new byte[]{}));

            deleteIntent.putExtra(notificationIdKey, notificationData.notificationId);
            deleteIntent.putExtra(actionKey, notificationData.action);
            deleteIntent.putExtra(intentTypeKey, 0);
            deleteIntent.putExtra(notifyTypeKey, notificationData.notifyType);
            deleteIntent.putExtra(payloadKey, notificationData.payload);
            deleteIntent.putExtra(linkKey, notificationData.link);

            builder.setDeleteIntent(FileUtils.createBroadcast(
                    context,
                    notificationData.notificationId,
                    deleteIntent));

            // Each layout case builds RemoteViews and passes them to loadImagesAndNotify, which
            // decides when to post. The first views argument receives the R.id.aip, chy, asw and
            // bzs slots. The second receives the big image in style 2, the same three shared
            // slots, and may be null.
            int style = getNotificationStyle(notificationData);
            switch (style) {
                //------------------------------------------------------------------------------------
                case 0: {
                    // title and content only
                    String title = !TextUtils.isEmpty(notificationData.title) ? notificationData.title : "";
                    String content = !TextUtils.isEmpty(notificationData.content) ? notificationData.content : "";

                    // Style 0 uses one custom layout set via setContent and has no expanded view,
                    // so the second views argument is null. R.id.cpa shows the time from
                    // getCurrentTimeString.
                    RemoteViews view_custom = new RemoteViews(AppInfo.getPackageName(), R.layout.aah);
                    view_custom.setTextViewText(R.id.title, title);
                    view_custom.setTextViewText(R.id.content, content);
                    view_custom.setTextViewText(R.id.cpa, getCurrentTimeString(context));
                    builder.setContent(view_custom);
                    loadImagesAndNotify(context, builder.build(), view_custom, null, notificationData, 0);
                    break;
                }
                //------------------------------------------------------------------------------------
                case 1: {
                    String title = !TextUtils.isEmpty(notificationData.title) ? notificationData.title : "";
                    String content = !TextUtils.isEmpty(notificationData.content) ? notificationData.content : "";
                    String time = getCurrentTimeString(context);

                    // Style 1 assigns contentView and bigContentView on the built Notification
                    // rather than through the builder. The expanded view is passed first and the
                    // collapsed one second.
                    Notification notification_small = builder.build();
                    RemoteViews view_custom = new RemoteViews(AppInfo.getPackageName(), R.layout.aah);
                    notification_small.contentView = view_custom;
                    view_custom.setTextViewText(R.id.cpa, time);
                    view_custom.setTextViewText(R.id.title, title);
                    view_custom.setTextViewText(R.id.content, content);

                    RemoteViews view_small = new RemoteViews(AppInfo.getPackageName(), R.layout.aai);
                    notification_small.bigContentView = view_small;
                    view_small.setTextViewText(R.id.cpa, time);
                    view_small.setTextViewText(R.id.title, title);
                    view_small.setTextViewText(R.id.content, content);

                    loadImagesAndNotify(context, notification_small, view_small, view_custom, notificationData, 0);
                    break;
                }
                //------------------------------------------------------------------------------------
                case 2: {
                    // Style 2 writes no text into its layouts. The expanded view2 gets the small
                    // image in R.id.aip, and the collapsed view gets the big image in R.id.aio.
                    Notification notification2 = builder.build();

                    RemoteViews view = new RemoteViews(AppInfo.getPackageName(), R.layout.aaj);
                    notification2.contentView = view;
                    RemoteViews view2 = new RemoteViews(AppInfo.getPackageName(), R.layout.aal);
                    notification2.bigContentView = view2;

                    loadImagesAndNotify(context, notification2, view2, view, notificationData, 0);
                    break;
                }
                //------------------------------------------------------------------------------------
                case 3: {
                    String title = !TextUtils.isEmpty(notificationData.title) ? notificationData.title : "";
                    String content = !TextUtils.isEmpty(notificationData.content) ? notificationData.content : "";
                    String time = getCurrentTimeString(context);

                    // Style 3 has the same arrangement as style 1, with R.layout.aak as the
                    // expanded view, which also receives the icon image in R.id.aip.
                    Notification notification = builder.build();
                    RemoteViews view_custom = new RemoteViews(AppInfo.getPackageName(), R.layout.aah);
                    notification.contentView = view_custom;
                    view_custom.setTextViewText(R.id.cpa, time);
                    view_custom.setTextViewText(R.id.title, title);
                    view_custom.setTextViewText(R.id.content, content);

                    RemoteViews view_big_custom = new RemoteViews(AppInfo.getPackageName(), R.layout.aak);
                    notification.bigContentView = view_big_custom;
                    view_big_custom.setTextViewText(R.id.cpa, time);
                    view_big_custom.setTextViewText(R.id.title, title);
                    view_big_custom.setTextViewText(R.id.content, content);

                    loadImagesAndNotify(context, notification, view_big_custom, view_custom, notificationData, 0);
                    break;
                }
                //------------------------------------------------------------------------------------
                case 4: {
                    byte[] firstBytes = {};
                    byte[] firstMask = {-80, 2};
                    int firstIndex = 0;
                    int firstMaskIndex = 0;
                    while (firstIndex < firstBytes.length) {
                        if (firstMaskIndex >= 2) {
                            firstMaskIndex = 0;
                        }
                        firstBytes[firstIndex] ^= firstMask[firstMaskIndex];
                        firstIndex++;
                        firstMaskIndex++;
                    }
                    Charset firstCharset = StandardCharsets.UTF_8;
                    new String(firstBytes, firstCharset);
                    byte[] secondBytes = {};
                    byte[] secondMask = {28, 41};
                    int secondIndex = 0;
                    int secondMaskIndex = 0;
                    while (secondIndex < secondBytes.length) {
                        if (secondMaskIndex >= 2) {
                            secondMaskIndex = 0;
                        }
                        secondBytes[secondIndex] ^= secondMask[secondMaskIndex];
                        secondIndex++;
                        secondMaskIndex++;
                    }
                    Charset secondCharset = StandardCharsets.UTF_8;
                    new String(secondBytes, secondCharset);

                    // Style 4 bypasses loadImagesAndNotify. It downloads extraUrl at 150 by 150 dp
                    // and passes the result to NotificationIconCallback, which receives the
                    // builder. extraUrl is set only for count 2 messages.
                    String smallImageUrl = notificationData.extraUrl;
                    int iconWidth = DensityUtil.dp2px(150);
                    int iconHeight = DensityUtil.dp2px(150);
                    NotificationIconCallback iconCallback = new NotificationIconCallback(builder, context, notificationData, 0);
                    ImageUtils.downloadBitmap(smallImageUrl, iconWidth, iconHeight, new ForwardingSaveListener(iconCallback));
                    break;
                }
                default: {
                    String trackingId = payload.get(PushKeys.actionKey);
                    int version = payload.version;
                    StringBuilder message = new StringBuilder();
                    logPushEvent(trackingId, 5, version, payload, 16,
                            DecodeHelper.appendDecoded(intentDecoder, new byte[]{}, new byte[]{}, message, style));
                    break;
                }
            }
            return;
        }

        // Reached only when context is null, and reported with reason 10.
        String trackingId = payload.get(PushKeys.actionKey);
        int version = payload.version;
        byte[] reasonBytes = {};
        byte[] reasonMask = {-33, -33};
        int reasonIndex = 0;
        int reasonMaskIndex = 0;
        while (reasonIndex < reasonBytes.length) {
            if (reasonMaskIndex >= 2) {
                reasonMaskIndex = 0;
            }
            reasonBytes[reasonIndex] ^= reasonMask[reasonMaskIndex];
            reasonIndex++;
            reasonMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logPushEvent(trackingId, 5, version, payload, 10, new String(reasonBytes, charset));
    }

    /**
     * Starts every image load the notification's style needs and shares one ImageLoadState among
     * their callbacks; whichever callback sets the last required flag calls notifyAsync. A null
     * notification returns at once. For styles other than 2, zeroPositionViews is used without a
     * null check, so only firstPositionViews may be null.
     */
    public static void loadImagesAndNotify(Context context, Notification notification, RemoteViews zeroPositionViews, RemoteViews firstPositionViews, NotificationData data, int intentType) {
        if (notification == null) {
            return;
        }
        // One state per call, with all flags false at first, shared by every callback started
        // below.
        ImageLoadState imageLoadState = new ImageLoadState();
        int style = getNotificationStyle(data);
        // Style 2 waits only for firstImageReady and secondImageReady. A failed download only
        // reports (reasons 17 and 18), and a missing cached Uri sets nothing, so in either case
        // the notification is not posted.
        if (style == 2) {
            // 大图
            String bigImageUrl = data.bigImageUrl;
            ImageUtils.ImageSaveListener bigImageListener = new ImageUtils.ImageSaveListener() {
                @Override
                public void onSaveFailed(String url, ImageLoadInfo imageLoadInfo) {
                    ConfigData configData = data.payload;
                    if (configData != null) {
                        String trackingId = configData.get(PushKeys.actionKey);
                        int version = configData.version;
                        StringBuilder message = new StringBuilder();
                        byte[] prefixBytes = {};
                        byte[] prefixMask = {96, -114};
                        int length = prefixBytes.length;
                        int maskLength = prefixMask.length;
                        int index = 0;
                        int maskIndex = 0;
                        while (index < length) {
                            if (maskIndex >= maskLength) {
                                maskIndex = 0;
                            }
                            prefixBytes[index] ^= prefixMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // The report message is the decoded prefix followed by the big image URL.
                        logPushEvent(trackingId, 5, version, configData, 17, message.append(new String(prefixBytes, charset)).append(data.bigImageUrl).toString());
                    }
                }

                @Override
                public void onSaved(String url, Bitmap bitmap, File filePath) {
                    // The Uri comes from getCachedImageUri for the URL, not from the callback's
                    // bitmap or filePath; a null Uri leaves firstImageReady false.
                    Uri uri = getCachedImageUri(data.bigImageUrl);
                    if (uri != null) {
                        if (firstPositionViews != null) {
                            // The big image goes into R.id.aio of the second views argument, which
                            // is the collapsed layout in style 2.
                            firstPositionViews.setImageViewUri(R.id.aio, uri);
                        }
                        imageLoadState.firstImageReady = true;
                        if (imageLoadState.isReadyToShow(data)) {
                            notifyAsync(notification, data, intentType);
                        }
                    }
                }
            };
            CommonsSDK.downloadImage(bigImageUrl, bigImageListener);

            //小图
            CommonsSDK.downloadImage(data.smallImageUrl, new ImageUtils.ImageSaveListener() {
                @Override
                public void onSaveFailed(String url, ImageLoadInfo imageLoadInfo) {
                    ConfigData configData = data.payload;
                    if (configData != null) {
                        String trackingId = configData.get(PushKeys.actionKey);
                        int version = configData.version;
                        StringBuilder message = new StringBuilder();
                        byte[] prefixBytes = {};
                        byte[] prefixMask = {38, 14};
                        int length = prefixBytes.length;
                        int maskLength = prefixMask.length;
                        int index = 0;
                        int maskIndex = 0;
                        while (index < length) {
                            if (maskIndex >= maskLength) {
                                maskIndex = 0;
                            }
                            prefixBytes[index] ^= prefixMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        logPushEvent(trackingId, 5, version, configData, 18, message.append(new String(prefixBytes, charset)).append(data.smallImageUrl).toString());
                    }
                }

                @Override
                public void onSaved(String url, Bitmap bitmap, File filePath) {
                    // Same as the big image path, but the Uri goes into R.id.aip of the first
                    // views argument and secondImageReady is set.
                    Uri uri = getCachedImageUri(data.smallImageUrl);
                    if (uri != null) {
                        if (zeroPositionViews != null) {
                            zeroPositionViews.setImageViewUri(R.id.aip, uri);
                        }
                        imageLoadState.secondImageReady = true;
                        if (imageLoadState.isReadyToShow(data)) {
                            notifyAsync(notification, data, intentType);
                        }
                    }
                }
            });
        } else {
            // Style 3 adds the iconUrl download, which sets thirdImageReady only when a cached Uri
            // is found; a failure reports reason 19 and the notification is not posted.
            if (style == 3) {
                String iconUrl = data.iconUrl;
                ImageUtils.ImageSaveListener iconImageListener = new ImageUtils.ImageSaveListener() {
                    @Override
                    public void onSaveFailed(String url, ImageLoadInfo imageLoadInfo) {
                        ConfigData configData = data.payload;
                        if (configData != null) {
                            String trackingId = configData.get(PushKeys.actionKey);
                            int version = configData.version;
                            StringBuilder message = new StringBuilder();
                            byte[] prefixBytes = {};
                            byte[] prefixMask = {47, 113};
                            int length = prefixBytes.length;
                            int maskLength = prefixMask.length;
                            int index = 0;
                            int maskIndex = 0;
                            while (index < length) {
                                if (maskIndex >= maskLength) {
                                    maskIndex = 0;
                                }
                                prefixBytes[index] ^= prefixMask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            logPushEvent(trackingId, 5, version, configData, 19, message.append(new String(prefixBytes, charset)).append(data.iconUrl).toString());
                        }
                    }

                    @Override
                    public void onSaved(String url, Bitmap bitmap, File filePath) {
                        Uri uri = getCachedImageUri(data.iconUrl);
                        if (uri != null) {
                            if (zeroPositionViews != null) {
                                zeroPositionViews.setImageViewUri(R.id.aip, uri);
                            }
                            imageLoadState.thirdImageReady = true;
                            if (imageLoadState.isReadyToShow(data)) {
                                notifyAsync(notification, data, intentType);
                            }
                        }
                    }
                };
                CommonsSDK.downloadImage(iconUrl, iconImageListener);
            }

            // Styles 0, 1 and 3 share the remaining three slots. An empty bannerUrl hides R.id.chy
            // and sets largeIconReady at once; otherwise ThumbImageListener fills chy and sets the
            // flag when its load ends.
            if (TextUtils.isEmpty(data.bannerUrl)) {
                zeroPositionViews.setViewVisibility(R.id.chy, View.GONE);
                if (firstPositionViews != null) {
                    firstPositionViews.setViewVisibility(R.id.chy, View.GONE);
                }
                imageLoadState.largeIconReady = true;
                if (imageLoadState.isReadyToShow(data)) {
                    notifyAsync(notification, data, intentType);
                }
            } else {
                // A square request: height equals the width dipToPx returns for 50.
                int width = DensityUtil.dipToPx(context, 50.0F);
                int height = width;
                String bannerUrl = data.bannerUrl;
                ThumbImageListener thumbListener = new ThumbImageListener(zeroPositionViews, firstPositionViews, imageLoadState, data, notification, intentType);
                ImageUtils.loadBitmap(bannerUrl, width, height, new ForwardingLoadCallback(thumbListener));
            }

            // An empty extraUrl puts the circular default R.mipmap.c into R.id.asw and sets
            // smallIconReady; otherwise AvatarImageListener loads extraUrl into that slot.
            if (TextUtils.isEmpty(data.extraUrl)) {
                zeroPositionViews.setImageViewBitmap(R.id.asw, getCircleBitmapFromResource(context, R.mipmap.c));
                if (firstPositionViews != null) {
                    firstPositionViews.setImageViewBitmap(R.id.asw, getCircleBitmapFromResource(context, R.mipmap.c));
                }
                imageLoadState.smallIconReady = true;
                if (imageLoadState.isReadyToShow(data)) {
                    notifyAsync(notification, data, intentType);
                }
            } else {
                int width = DensityUtil.dipToPx(context, 50.0F);
                int height = width;
                String extraUrl = data.extraUrl;
                AvatarImageListener avatarListener = new AvatarImageListener(zeroPositionViews, firstPositionViews, imageLoadState, data, notification, intentType, context);
                ImageUtils.loadBitmap(extraUrl, width, height, new ForwardingLoadCallback(avatarListener));
            }

            // An empty avatarUrl hides R.id.bzs and sets bannerReady; otherwise
            // BannerImageListener loads avatarUrl into that slot.
            if (TextUtils.isEmpty(data.avatarUrl)) {
                zeroPositionViews.setViewVisibility(R.id.bzs, View.GONE);
                if (firstPositionViews != null) {
                    firstPositionViews.setViewVisibility(R.id.bzs, View.GONE);
                }
                // For example, in style 0 with all three URLs empty, the flags become true in the
                // order largeIconReady, smallIconReady, bannerReady. Only this third check passes,
                // so notifyAsync runs once.
                imageLoadState.bannerReady = true;
                if (imageLoadState.isReadyToShow(data)) {
                    notifyAsync(notification, data, intentType);
                }
            } else {
                int width = DensityUtil.dipToPx(context, 50.0F);
                int height = width;
                String avatarUrl = data.avatarUrl;
                BannerImageListener bannerListener = new BannerImageListener(zeroPositionViews, firstPositionViews, imageLoadState, data, notification, intentType);
                ImageUtils.loadBitmap(avatarUrl, width, height, new ForwardingLoadCallback(bannerListener));
            }
        }
    }

    /**
     * Decodes resId and crops it to a circle, or returns null if decoding fails. A square canvas
     * of the shorter side gets an anti-aliased circle, then the image is drawn at 0,0 with SRC_IN
     * so only pixels inside the circle remain.
     */
    public static Bitmap getCircleBitmapFromResource(Context context, int resId) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
        if (image != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Uses the shorter side, so a 200 by 100 image gives a 100 by 100 output holding the
            // left 100 columns. Integer halves mean a side of 101 gives a centre and radius of 50.
            int width = Math.min(image.getWidth(), image.getHeight());
            Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(width / 2, width / 2, width / 2, paint);
            // SRC_IN keeps source pixels only where the circle was already drawn, which is why the
            // circle has to come first.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(image, 0, 0, paint);
            return output;
        }
        return image;
    }

    /**
     * Same circular crop as getCircleBitmapFromResource, applied to an already loaded bitmap; a
     * null bitmap comes back as null, and each call allocates a new output.
     */
    public static Bitmap toCircleBitmap(Bitmap image) {
        if (image != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int width = Math.min(image.getWidth(), image.getHeight());
            Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(width / 2, width / 2, width / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(image, 0, 0, paint);
            return output;
        }
        return image;
    }

    /**
     * Chooses the text for a notification type. Type 2 gives R.string.awe when unreadCount is 53
     * and R.string.awf otherwise, type 6 gives R.string.awc, and type 5 or any other type returns
     * action unchanged.
     */
    public static String getNotificationText(int type, String action, int unreadCount) {
        String text = action;
        switch (type) {
            case 2:
                if (unreadCount == 53) {
                    text = ResourceHelper.getInstance().getString(R.string.awe);
                } else {
                    text = ResourceHelper.getInstance().getString(R.string.awf);
                }
                break;
            case 5:
                text = action;
                break;
            case 6:
                text = ResourceHelper.getInstance().getString(R.string.awc);
                break;
        }
        return text;
    }

    public static Notification buildDeleteNotification(NotificationCompat.Builder builder, NotifyPool.Entry entry, Intent deleteIntent) {
        Notification notification = builder.build();
        // The delete PendingIntent uses entry.id as its id argument, matching the id the entry is
        // posted under elsewhere.
        notification.deleteIntent = FileUtils.createBroadcast(
                MainApplication.instance,
                entry.id,
                deleteIntent);
        // Plain assignment replaces any flags build() set, leaving FLAG_AUTO_CANCEL as the only
        // one.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * 0: title and content, 1: silent, 2: big and small picture, 3: icon, 4: type 2.
     */
    public static int getNotificationStyle(NotificationData data) {
        // The checks run in precedence order. Type 2 with an iconUrl still gives 4, an iconUrl
        // with both images gives 3, and a lone bigImageUrl falls through to the silent test.
        if (data.type == 2) {
            return 4;
        } else if (!TextUtils.isEmpty(data.iconUrl)) {
            return 3;
        } else if (!TextUtils.isEmpty(data.bigImageUrl) && !TextUtils.isEmpty(data.smallImageUrl)) {
            return 2;
        }

        if (data.silent) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Like toCircleBitmap, but the mask is a square with 12-pixel rounded corners, so a 100 by 100
     * source keeps its full area except the four corners.
     */
    public static Bitmap toRoundedBitmap(Bitmap image) {
        if (image != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int width = Math.min(image.getWidth(), image.getHeight());
            Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawRoundRect(new RectF(0, 0, width, width), 12, 12, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(image, 0, 0, paint);
            return output;
        }
        return image;
    }

    /**
     * Formats the current time with one of two decoded patterns. The choice depends on whether the
     * configuration locale's language code ends with a decoded string. SimpleDateFormat here uses
     * the default locale.
     */
    public static String getCurrentTimeString(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        byte[] languageBytes = {-39, 3};
        StringDecoder decoder = DecoderHolder.decoder;
        String pattern = language.endsWith(decoder.decode(languageBytes, new byte[]{}))
                ? decoder.decode(new byte[]{}, new byte[]{})
                : decoder.decode(new byte[]{}, new byte[]{});
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * True while the last saved push time is less than expireSeconds old, and always false when
     * DebugConfig.enabled is set. For example, saved 1000 and now 1200 gives 1300 > 1200, so it is
     * suppressed; from now 1300 on it is not.
     */
    public static boolean isNotificationSuppressed() {
        if (DebugConfig.enabled) {
            return false;
        }
        byte[] firstBytes = {};
        byte[] firstMask = {2, 83};
        int firstLength = firstBytes.length;
        int firstMaskLength = firstMask.length;
        int firstIndex = 0;
        int firstMaskIndex = 0;
        while (firstIndex < firstLength) {
            if (firstMaskIndex >= firstMaskLength) {
                firstMaskIndex = 0;
            }
            firstBytes[firstIndex] ^= firstMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstBytes, charset);
        MainApplication.instance.getSavedLong();
        byte[] secondBytes = {};
        byte[] secondMask = {-10, 45};
        int secondLength = secondBytes.length;
        int secondMaskLength = secondMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondBytes[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondBytes, secondCharset);
        System.currentTimeMillis();
        // The value is compared against currentTimeMillis divided by 1000, so it is treated as
        // seconds since the epoch.
        long latestPushTime = MainApplication.instance.getSavedLong();
        return latestPushTime + expireSeconds > System.currentTimeMillis() / 1000L;
    }

    /**
     * Posts a ready notification under entry.id and records it in NotifyPool with the entry's key,
     * text and extra plus action. When suppressed, it returns without posting, recording or
     * reporting.
     */
    public static void postNotification(Context context, Notification notification, NotifyPool.Entry entry, int intentType, String action) {
        if (isNotificationSuppressed()) {
            return;
        }
        if (notificationManager == null) {
            byte[] serviceBytes = {};
            byte[] serviceMask = {49, -37};
            int length = serviceBytes.length;
            int maskLength = serviceMask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                serviceBytes[index] ^= serviceMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // If notify throws, the exception leaves this method and NotifyPool.add is not reached.
        notificationManager.notify(entry.id, notification);
        NotifyPool.getInstance().add(intentType,
                entry.key,
                entry.id,
                entry.text,
                entry.extra,
                action,
                "");
    }

    /**
     * Reports a tap with code 3 for intents of type 0 or 3. A missing type extra reads as 0 and is
     * reported too, while other types are ignored. notifyType defaults to 5, and payload stays
     * null unless the extra is a ConfigData.
     */
    public static void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            int intentType = intent.getIntExtra(intentTypeKey, 0);
            if (intentType == 0 ||
                    intentType == 3) {
                String trackingId = intent.getStringExtra(actionKey);
                int notifyType = intent.getIntExtra(notifyTypeKey, 5);
                Parcelable parcelable = intent.getParcelableExtra(payloadKey);
                ConfigData payload = null;
                if (parcelable instanceof ConfigData) {
                    payload = (ConfigData) parcelable;
                }

                logPushEvent(trackingId, 3, notifyType, payload, 0, "");
            }
        }
    }

    /**
     * Sends code, payload, reasonCode and message to PushManager.sendPushResult from a runnable
     * queued through ThreadHandlers.postIo, so the caller does not wait for the report.
     */
    public static void logPushEvent(String trackingId, int code, int notifyType, ConfigData payload, int reasonCode, String message) {
        byte[] logBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(logBytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(payload);
        decoder.decode(new byte[]{}, new byte[]{});
        Runnable reportTask = new Runnable() {
            @Override
            public void run() {
                PushManager.SingletonHolder.INSTANCE.sendPushResult(code, payload, reasonCode, message);
            }
        };
        ThreadHandlers.postIo(reportTask);
    }

    /**
     * Posts the notification from a runnable queued through ThreadHandlers.postIo; a null
     * notification or null data does nothing. Suppression is checked when the runnable runs, not
     * when the images finished, so the post is still dropped with reason 9 if the saved push time
     * became recent in between.
     */
    public static void notifyAsync(final Notification finalNotification, NotificationData data, final int intentType) {
        if (finalNotification == null || data == null) {
            return;
        }

        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                Notification notification = finalNotification;
                NotificationData data1 = data;
                int notificationId = data1.notificationId;
                // targetId is passed to NotifyPool.add as its fourth argument.
                String email = data1.targetId;
                String name = data1.action;
                int iconType = data1.type;
                int type = intentType;
                boolean suppressed = isNotificationSuppressed();
                int decodeIndex = 0;
                if (suppressed) {//低于5min中有通知
                    if (data1 != null) {
                        ConfigData configData = data1.payload;
                        if (configData != null) {
                            String trackingId = configData.get(PushKeys.actionKey);
                            int version = configData.version;
                            byte[] reasonBytes = {};
                            byte[] reasonMask = {111, 114};
                            int reasonIndex = 0;
                            int reasonMaskIndex = 0;
                            while (reasonIndex < reasonBytes.length) {
                                if (reasonMaskIndex >= 2) {
                                    reasonMaskIndex = 0;
                                }
                                reasonBytes[reasonIndex] ^= reasonMask[reasonMaskIndex];
                                reasonIndex++;
                                reasonMaskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            logPushEvent(trackingId, 5, version, configData, 9, new String(reasonBytes, charset));
                        }
                    }
                } else {
                    // A failing notify is only logged under logTag; the warning log,
                    // NotifyPool.add and the code 2 report below still run.
                    try {
                        if (notificationManager == null) {
                            Application application = MainApplication.instance;
                            byte[] serviceBytes = {};
                            byte[] serviceMask = {-82, -22};
                            int serviceMaskIndex = 0;
                            while (decodeIndex < serviceBytes.length) {
                                if (serviceMaskIndex >= 2) {
                                    serviceMaskIndex = 0;
                                }
                                serviceBytes[decodeIndex] ^= serviceMask[serviceMaskIndex];
                                decodeIndex++;
                                serviceMaskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        notificationManager.notify(notificationId, notification);
                    } catch (Exception e) {
                        app.logging.Logger2.log(logTag, e, true);
                    }
                    Logger2 logger = Logger2.getInstance();
                    byte[] logBytes = {};
                    byte[] logMask = {-1, 62};
                    int logIndex = 0;
                    int logMaskIndex = 0;
                    while (logIndex < logBytes.length) {
                        if (logMaskIndex >= 2) {
                            logMaskIndex = 0;
                        }
                        logBytes[logIndex] ^= logMask[logMaskIndex];
                        logIndex++;
                        logMaskIndex++;
                    }
                    Charset logCharset = StandardCharsets.UTF_8;
                    logger.logWarning(new String(logBytes, logCharset));

                    // Records the post in NotifyPool under the caller's intentType, with channelId
                    // as the key, plus targetId and queryParam.
                    NotifyPool.getInstance().add(type,
                            data1.channelId,
                            notificationId,
                            email,
                            "",
                            "",
                            data1.queryParam);

                    // Reports code 2 with data.action as the tracking id and the data's own
                    // notifyType and payload.
                    logPushEvent(name, 2, data1.notifyType, data1.payload, 0, "");
                }
            }
        });
    }

    /**
     * Readiness flags for one notification, set by loadImagesAndNotify directly or by the image
     * listener runnables.
     */
    public static class ImageLoadState {
        public boolean smallIconReady;
        public boolean largeIconReady;
        public boolean bannerReady;
        public boolean secondImageReady;
        public boolean firstImageReady;
        public boolean thirdImageReady;

        /**
         * Which flags count depends on the style. Styles 0 and 1 need smallIcon, largeIcon and
         * banner; style 2 needs the first and second image; style 3 needs style 0's three plus the
         * third. Style 4 always gives false, so it is never posted through this state.
         */
        public boolean isReadyToShow(NotificationData data) {
            switch (getNotificationStyle(data)) {
                case 0:
                case 1:
                    return smallIconReady && largeIconReady && bannerReady;
                case 2:
                    return firstImageReady && secondImageReady;
                case 3:
                    return smallIconReady && largeIconReady && bannerReady && thirdImageReady;
                default:
                    return false;
            }
        }
    }

    /**
     * Parsed push fields for one notification, filled by handlePushMessage or showNotification and
     * read by the layout, image and posting steps.
     */
    public static class NotificationData {
        /**
         * Holds the NotifyPool entry key from handlePushMessage, not a system channel id;
         * notifyAsync passes it to NotifyPool.add.
         */
        public String channelId;
        public String title;
        public String content;
        /**
         * System notification id from NotifyPool, and also the id argument of every PendingIntent
         * made for this notification.
         */
        public int notificationId;
        public String targetId;
        public String action;
        /**
         * -1 when missing; 2 selects style 4, and 1 enables the nickname prefix.
         */
        public int type;
        /**
         * Fills R.id.asw in styles 0, 1 and 3 and is the style 4 download; handlePushMessage sets
         * it only for count 2.
         */
        public String extraUrl;
        /**
         * -1 when missing, which drops the message; 2 marks a link message.
         */
        public int count;
        /**
         * A non-empty value selects style 3, and its image goes into R.id.aip.
         */
        public String iconUrl;
        public String queryParam;
        public String link;
        public String bigImageUrl;
        public String smallImageUrl;
        /**
         * Loaded into R.id.bzs through BannerImageListener.
         */
        public String avatarUrl;
        /**
         * Loaded into R.id.chy through ThumbImageListener.
         */
        public String bannerUrl;
        public boolean silent;
        public int notifyType;
        public ConfigData payload;
        /** How long an in-app banner for it stays up, in milliseconds. */
        public int duration;
        /** Where the notification came from (5 = the random local task). */
        public int source;
    }
}
