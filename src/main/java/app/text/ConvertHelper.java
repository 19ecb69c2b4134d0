/*
 * Static helpers: a one-entry Bundle, int and float arithmetic, list and map bookkeeping, and
 * posting an error entry to an ErrorDialogManager. Other helpers append typed values or decoded
 * text to a caller's StringBuilder and then return, log or write the result. No state is kept
 * between calls, and every builder argument keeps whatever was appended to it.
 */
package app.text;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzbl;
import com.im.imcore.IMCore;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import app.http.ErrorDialogManager;
import app.json.ArgumentChecker;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConvertHelper {
    /**
     * Divides the rectangle's height by denominator and adds offset. For example, a height of 200,
     * denominator 100 and offset 1 give 3.0.
     */
    public static float heightRatio(RectF rect, float denominator, float offset) {
        return rect.height() / denominator + offset;
    }
    /**
     * The integer form of the linear solve, where division truncates toward zero. For example,
     * (10-2*3)/3 gives 1. A divisor of 0 throws ArithmeticException.
     */
    public static int solveInt(int coefficient, int value, int total, int divisor) {
        return (total - coefficient * value) / divisor;
    }
    public static Bundle newBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
    /**
     * Calls ArgumentChecker.checkCount with the module's name(), offset and buffer first, then
     * returns the element at index. An index outside the buffer throws IndexOutOfBoundsException.
     */
    public static Object recordAndGet(zzbl module, int offset, List buffer, int index) {
        ArgumentChecker.checkCount(module.name(), offset, buffer);
        return buffer.get(index);
    }
    public static String concatIntString(int value, String suffix) {
        return value + suffix;
    }
    /**
     * The decoded text comes first, then the flag as "true" or "false".
     */
    public static String appendDecryptedBool(StringDecoder decoder, byte[] encryptedName,
                                             byte[] key, StringBuilder builder, boolean flag) {
        builder.append(decoder.decode(encryptedName, key));
        builder.append(flag);
        return builder.toString();
    }
    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    /**
     * Appends the current wall-clock time in milliseconds since the epoch, so two calls build
     * different strings.
     */
    public static String appendTimestamp(StringBuilder builder, String suffix) {
        builder.append(System.currentTimeMillis());
        builder.append(suffix);
        return builder.toString();
    }
    public static String appendStringChar(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    public static String appendStringInt(StringBuilder builder, String value, int suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    /**
     * The suffix is appended through String.valueOf, so null becomes "null".
     */
    public static String appendObject(StringBuilder builder, String value, Object suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    public static String joinThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }
    public static String appendBoolChar(StringBuilder builder, boolean flag, char suffix) {
        builder.append(flag);
        builder.append(suffix);
        return builder.toString();
    }
    public static StringBuilder newBuilderWith(int value) {
        return new StringBuilder().append(value);
    }
    public static StringBuilder newBuilderJoin(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
    /**
     * Does three independent steps. It adds value to buffer, stores listValue under key (replacing
     * any earlier entry), and returns a new empty list with the given capacity.
     */
    public static ArrayList addAndPut(ArrayList buffer, String value, int key, HashMap map,
                                      ArrayList listValue, int initialCapacity) {
        buffer.add(value);
        map.put(key, listValue);
        return new ArrayList(initialCapacity);
    }
    /**
     * Bundles type, item and duration into an ErrorInfo. Priority is the last parameter here but
     * the first argument passed to post.
     */
    public static void postItem(int type, int item, int duration, ErrorDialogManager manager, int priority) {
        manager.post(priority, new ErrorDialogManager.ErrorInfo(type, item, duration));
    }
    /**
     * Logs at error level; the builder still holds the decoded text afterward.
     */
    public static void logError(StringDecoder decoder, byte[] encrypted,
                                byte[] key, StringBuilder builder) {
        builder.append(decoder.decode(encrypted, key));
        LMLiveLog.e(builder.toString());
    }
    /**
     * The flag becomes the first argument of IMCore.writeLogContent, ahead of the builder's
     * contents.
     */
    public static void writeLog(StringDecoder decoder, byte[] encrypted,
                                byte[] key, StringBuilder builder, boolean flag) {
        builder.append(decoder.decode(encrypted, key));
        IMCore.writeLogContent(flag, builder.toString());
    }
    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
    /**
     * Multiplies before dividing so that less is lost to truncation. For example, 7*3/2+1 = 10+1 =
     * 11. A large value*coeff wraps by int overflow.
     */
    public static int scaleAdd(int value, int coeff, int divisor, int addend) {
        return value * coeff / divisor + addend;
    }
    public static void appendBool(StringDecoder decoder, byte[] encrypted, byte[] key,
                                  StringBuilder builder, boolean flag) {
        builder.append(decoder.decode(encrypted, key));
        builder.append(flag);
    }
}
