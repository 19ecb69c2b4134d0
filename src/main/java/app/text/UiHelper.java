/*
 * Static helpers: mapping the codes 1 to 3 to fixed numbers, integer arithmetic, building a
 * BillingResult and writing boolean preferences. Others append text to a caller's StringBuilder
 * and pass the whole contents to one of several loggers, post an intent task to a handler, or read
 * the current network type. No state is kept; builder arguments keep everything appended to them.
 */
package app.text;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import anim.AnimWorker;
import app.animation.DebugLog;
import app.crash.PrefsStore;
import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.IntentCommandTask;
import app.log.FileLogger;
import app.logging3.TagLogger;
import app.resource.ResourceHelper;
import codec.StringDecoder;
import app.net4.Logger2;

import java.util.HashMap;

public final class UiHelper {
    /**
     * Maps code 1 to 3, code 2 to 1 and code 3 to 2. Any other code reaches throw null, which
     * throws NullPointerException.
     */
    public static int mapCodeToSize(int code) {
        switch(code) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 2;
        }
        throw null;
    }

    /**
     * Maps code 1 to 96, code 2 to 384 and code 3 to -1. Any other code throws
     * NullPointerException.
     */
    public static int codeToPixelsSmall(int code) {
        switch(code) {
            case 1:
                return 96;
            case 2:
                return 384;
            case 3:
                return -1;
        }
        throw null;
    }
    /**
     * Same as codeToPixelsSmall except that code 2 gives 512.
     */
    public static int codeToPixelsLarge(int code) {
        switch(code) {
            case 1:
                return 96;
            case 2:
                return 512;
            case 3:
                return -1;
        }
        throw null;
    }
    /**
     * Integer division truncates toward zero. For example, (10-3)/2+1 = 3+1 = 4. A divisor of 0
     * throws ArithmeticException.
     */
    public static int divideOffset(int value, int subtractor, int divisor, int offset) {
        return (value - subtractor) / divisor + offset;
    }
    /**
     * Builds the result through the Play Billing builder using the given response code and debug
     * message.
     */
    public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }
    /**
     * Returns the whole builder after the added part. A null adapter or layout manager appears as
     * "null".
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        // RecyclerView's own label is package-private there: the view, its adapter and layout manager.
        builder.append(' ').append(view).append(' ').append(view.getAdapter()).append(' ').append(view.getLayoutManager());
        return builder.toString();
    }
    public static String appendLongChar(StringBuilder builder, long value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    /**
     * Prints the stack trace to standard error and returns a new, empty builder.
     */
    public static StringBuilder printAndNewBuilder(Exception e) {
        e.printStackTrace();
        return new StringBuilder();
    }
    public static StringBuilder newBuilderFrom(String text) {
        return new StringBuilder().append(text);
    }
    public static StringBuilder newBuilderConcat(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
    /**
     * Resolves the label through the shared ResourceHelper instance before appending it.
     */
    public static void appendLabel(int labelCode, StringBuilder builder) {
        String label = ResourceHelper.getInstance().getString(labelCode);
        builder.append(label);
    }

    public static void setLinearInterpolator(AnimatorSet animatorSet) {
        animatorSet.setInterpolator(new LinearInterpolator());
    }
    /**
     * Puts value into the given editor and puts fallbackIfNotEmitted under fallbackKey both in the
     * store's editor and in its cache. The editor argument is neither applied nor committed here.
     */
    public static void putBooleanAndSave(SharedPreferences.Editor editor, String key,
                                         boolean value, boolean fallbackIfNotEmitted,
                                         PrefsStore store, String fallbackKey) {
        editor.putBoolean(key, value);
        store.editor.putBoolean(fallbackKey, fallbackIfNotEmitted);
        store.cacheValue(fallbackKey, fallbackIfNotEmitted);
    }

    /**
     * Logs the whole builder, with the decoded text added, at info level.
     */
    public static void logInfo(StringDecoder decoder, byte[] encrypted,
                               byte[] k, StringBuilder builder) {
        builder.append(decoder.decode(encrypted, k));
        LMLiveLog.i(builder.toString());
    }
    /**
     * Only appends the decoded text and the suffix; nothing is logged here.
     */
    public static void appendLogged(StringDecoder decoder, byte[] encrypted,
                                    byte[] k, StringBuilder builder, String suffix) {
        builder.append(decoder.decode(encrypted, k));
        builder.append(suffix);
    }
    public static String appendAndBuild(StringDecoder decoder, byte[] encrypted,
                                        byte[] k, StringBuilder builder, boolean value) {
        builder.append(decoder.decode(encrypted, k));
        builder.append(value);
        return builder.toString();
    }
    /**
     * The map gets a snapshot string, so later appends to the builder don't change it. For
     * example, a builder holding "w=" with 5 and "px" stores "w=5px".
     */
    public static void putIntoMap(StringBuilder builder, int value, String suffix,
                                  java.util.Map map, String key) {
        builder.append(value);
        builder.append(suffix);
        map.put(key, builder.toString());
    }
    public static void logErrorText(StringBuilder builder, String text) {
        builder.append(text);
        LMLiveLog.e(builder.toString());
    }
    /**
     * The exception is appended through its toString, which gives its class and message but no
     * stack trace.
     */
    public static void logException(StringBuilder builder, String part, Exception e, String tag) {
        builder.append(part);
        builder.append(e);
        FileLogger.logTagged(tag, builder.toString());
    }
    public static void logToFile(StringBuilder builder, String part, String tag) {
        builder.append(part);
        FileLogger.logTagged(tag, builder.toString());
    }
    public static void appendThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
    }
    /**
     * Passes enabled through to TagLogger along with the whole builder.
     */
    public static void logToService(StringBuilder builder, String part, String tag, boolean enabled) {
        builder.append(part);
        TagLogger.logInfoWithFlag(tag, builder.toString(), enabled);
    }
    /**
     * The worker is appended through its toString before the builder is handed to DebugLog with
     * the flag.
     */
    public static void logRemote(AnimWorker worker, StringBuilder builder,
                                 String tag, boolean enabled) {
        builder.append(worker.toString());
        DebugLog.logIf(tag, builder.toString(), enabled);
    }
    /**
     * Wraps the intent in an IntentCommandTask and posts it, so the task runs later on
     * messageHandler's thread instead of inside this call.
     */
    public static void postIntent(ChatDataIntentHandler handler,
                                  Intent intent, Handler messageHandler) {
        messageHandler.post(new IntentCommandTask(handler, intent));
    }
    public static void logStats(StringBuilder builder, String text) {
        builder.append(text);
        Logger2.log(builder.toString());
    }


    /** The current network's type name (NONE, WIFI, MOBILE, VPN or OTHER), read from the system. */
    public static String currentNetworkType() {
        android.app.Application application = app.context.AppGlobals.application;
        // With no application set yet, returns NONE's name without reading any network state.
        if (application == null) {
            return app.diagnostics.BBI.LM_NETWORK_TYPE.NONE.getName();
        }
        return app.diagnostics.BBI.readState(application).type.getName();
    }
}
