package app.analytics3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;

import app.analytics.EventTracker;
import app.face.FaceMode;
import app.sync.SyncConfig;

import org.json.JSONObject;

import codec.DecoderHolder;

/**
 * Shared helpers of the app: Parcel writes, empty-text checks, string builders, the transition animations of the
 * support pages, and the step reports of the login, account and dialog flows (each sent as an EventTracker event
 * with its page, action and extra fields).
 */
public class ParcelWriter {

    public static final ParcelWriter INSTANCE = new ParcelWriter();
    public static final ParcelWriter instance = INSTANCE;

    /** Passed on unchanged by callers that chain tasks; null means no follow-up. */
    public static Object continuation;

    public static int enterAnim;
    public static int exitAnim;
    public static int popEnterAnim;
    public static int popExitAnim;
    public static int openEnterAnim;
    public static int openExitAnim;
    public static int closeEnterAnim;
    public static int closeExitAnim;

    public static ParcelWriter getInstance() {
        return INSTANCE;
    }

    // ---- Parcel

    public static void writeInt(Parcel dest, int value) {
        dest.writeInt(value);
    }

    public static void writeLong(Parcel dest, long value) {
        dest.writeLong(value);
    }

    public static void writeDouble(Parcel dest, double value) {
        dest.writeDouble(value);
    }

    // ---- text

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isInvalid(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** Whether the text holds a character of the Arabic block. */
    public static boolean hasArabicText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeBlock.of(text.charAt(i)) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    /** The last path segment of a url or path, without its query. */
    public static String toFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text == null ? "" : text);
    }

    public static StringBuilder newBuilderFrom(String text) {
        return newBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }

    public static StringBuilder createBuilder(String text) {
        return newBuilder(text);
    }

    public static StringBuilder writeKey(String text) {
        return newBuilder(text);
    }

    public static StringBuilder start(String text) {
        return newBuilder(text);
    }

    // ---- misc

    public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0 || (bitmap.getWidth() <= size && bitmap.getHeight() <= size)) {
            return bitmap;
        }
        float scale = Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The activity's record id in the dialog manager's stack (-1000 without one), as findRecordById takes it. */
    public static int taskId(Activity activity) {
        return activity == null ? -1000 : util.ActivityUtils.getActivityKey(activity);
    }

    public static int getCode(FaceMode status) {
        return status == null ? 0 : status.mode;
    }

    public static int mapStatus(int status) {
        return status;
    }

    public static void writeException(Throwable e) {
        Log.w("ParcelWriter", e);
    }

    public static void write(String message) {
        Log.i("ParcelWriter", String.valueOf(message));
    }

    public void log(String message) {
        Log.i("ParcelWriter", String.valueOf(message));
    }

    /** Reads the sync configuration that the server answered. */
    public static SyncConfig parseConfig(ParcelWriter writer, JSONObject json) {
        return new SyncConfig(json);
    }

    /** Reports the outcome of a network probe. */
    public void write(String tag, String url, int errorCode, String error, boolean cached, long durationMs,
            boolean ok, Object stepListener, int mode, String message) {
        EventTracker event = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        event.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), tag);
        event.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), url);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), errorCode);
        event.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), error);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), cached ? 1 : 0);
        event.putLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), durationMs);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), ok ? 1 : 0);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), mode);
        event.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), message);
        event.dispatch();
    }

    // ---- flow reports: page (or type), action, reason and an extra text

    private static void track(String name, int page, int action, int reason, String extra) {
        EventTracker event = EventTracker.create(name);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), page);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), action);
        event.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), reason);
        event.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), extra);
        event.dispatch();
    }

    public static void report(int page) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, 0, 0, "");
    }

    public static void report(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void reportPageEvent(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void reportClick(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void reportCheckChange(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void reportFocusGain(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void reportAction(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void record(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void recordStep(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void recordResult(int page, int action, String extra) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, extra);
    }

    public static void writeAction(int page, int action) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, "");
    }

    public static void writeEntry(int page, int code) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, 0, code, "");
    }

    public static void writeEvent(int page, int action, String extra) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, extra);
    }

    public static void write(int page, int action, int reason, String extra) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, reason, extra);
    }

    public static void logStep(int page, int action, int reason, String extra) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, reason, extra);
    }

    public static void logEvent(int page, int action, int reason, String extra) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, reason, extra);
    }

    public static void logPageEvent(int page, int action, String extra) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), page, action, 0, extra);
    }

    public static void logCount(int action, int count) {
        track(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0, action, count, "");
    }
}
