/*
 * Static helpers that other code calls for small, repeated steps. They append values to a caller's
 * StringBuilder, preset a dialog builder, do simple float arithmetic, log an assembled message and
 * set view text from a resource code. No state is kept: each method works only on its arguments
 * and, for the resource and logging calls, on shared singletons. Several helpers change the
 * StringBuilder they are given and return its whole contents, so a caller that reuses a builder
 * also gets every earlier append.
 */
package app.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.resource.ResourceHelper;
import checks.Assert;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class CommonHelper {
    /**
     * Returns a raw-typed dialog builder with the given layout, no cancel listener, and a width
     * and height of -1000 each.
     */
    public static DialogContract.Builder newDialog(Context context, int layoutId) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);

        builder.layoutRes = layoutId;
        builder.cancelListener = null;
        builder.width = -1000;
        builder.height = -1000;
        return builder;
    }

    /**
     * Subtracts min, divides by max and then adds scale. For example, value 5, min 1, max 2 and
     * scale 0.5 give (5-1)/2+0.5 = 2.5. A max of 0 gives infinity or NaN by float rules rather
     * than an exception.
     */
    public static float scaleValue(float value, float min, float max, float scale) {
        return (value - min) / max + scale;
    }

    /**
     * Writes the default display's metrics into the caller's DisplayMetrics, so the measurements
     * end up in that object; the returned Rect is a new one.
     */
    public static Rect getScreenRect(WindowManager windowManager, DisplayMetrics metrics) {
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new Rect();
    }
    /**
     * Appends the unsigned lowercase hex form and returns the whole builder. For example, 255
     * appends "ff" and -1 appends "ffffffff".
     */
    public static String appendHex(int value, StringBuilder builder) {
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }

    public static String appendClassName(Class clazz, StringBuilder builder) {
        builder.append(clazz.getName());
        return builder.toString();
    }
    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }
    /**
     * Keeps the characters from index up to endTrim characters before the end. For example,
     * "abcdef" with endTrim 2 and index 1 gives "bcd". It throws StringIndexOutOfBoundsException
     * when index is past length minus endTrim.
     */
    public static String trimString(String source, int endTrim, int index) {
        return source.substring(index, source.length() - endTrim);
    }
    /** Puts value and suffix, appended to builder, into map under key. */
    public static void putConcat(StringBuilder builder, String value, String suffix, java.util.Map map, String key) {
        builder.append(value);
        builder.append(suffix);
        map.put(key, builder.toString());
    }
    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }
    /**
     * The fragment is turned into text by its toString; a null fragment becomes "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }
    public static String concatStrings(String prefix, String suffix) {
        return prefix + suffix;
    }
    public static String concatThree(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }
    /**
     * Returns the whole builder, not just the new part. For example, a builder holding "n=" with 3
     * and ';' gives "n=3;".
     */
    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    public static String appendStringLong(StringBuilder builder, String prefix, long value) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }
    public static String appendTwoStrings(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }
    /**
     * Formats with only the first length arguments. If length exceeds args.length, copyOf pads
     * with nulls, so extra %s specifiers print "null"; a negative length throws
     * NegativeArraySizeException. The result goes through Assert.checkValue with the tag before it
     * is returned.
     */
    public static String formatAndRecord(Object[] args, int length, String format, String tag) {
        String result = String.format(format, Arrays.copyOf(args, length));
        Assert.checkValue(result, tag);
        return result;
    }
    /**
     * Appends the decoded text to builder0, then copies all of builder0's contents into builder1.
     * The returned builder is a new, empty one, not either argument.
     */
    public static StringBuilder decryptAppend(StringDecoder decoder, byte[] a, byte[] b, StringBuilder builder0, StringBuilder builder1) {
        builder0.append(decoder.decode(a, b));
        builder1.append(builder0.toString());
        return new StringBuilder();
    }
    /**
     * Returns the builder itself, so the caller can keep appending. For example, ("[", 3, "]")
     * gives a builder holding "[3]".
     */
    public static StringBuilder buildString(String a, int length, String b) {
        return new StringBuilder().append(a).append(length).append(b);
    }
    public static String buildString(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
    /**
     * Stores list under the boxed key, replacing any earlier entry, then returns a separate new
     * list that holds only element. A negative size throws IllegalArgumentException.
     */
    public static ArrayList putListAndCreate(int key, HashMap map, ArrayList list, int size, String element) {
        map.put(key, list);
        ArrayList result = new ArrayList(size);
        result.add(element);
        return result;
    }
    /**
     * Looks the text up by code through the shared ResourceHelper instance and hands it to the
     * view's setAppText.
     */
    public static void setTextFromCode(int code, LMTextView view) {
        String value = ResourceHelper.getInstance().getString(code);
        view.setAppText(value);
    }
    public static void setLinearInterpolator(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }
    /**
     * Logs the whole builder, including anything appended before this call, at warning level.
     */
    public static void logAppended(StringBuilder builder, String part) {
        builder.append(part);
        LMLiveLog.w(builder.toString());
    }
    /**
     * Multiplies where scaleValue divides. For example, value 5, min 1, max 2 and scale 0.5 give
     * (5-1)*2+0.5 = 8.5.
     */
    public static float mapLinear(float value, float min, float max, float scale) {
        return (value - min) * max + scale;
    }
    /**
     * Solves coeff*value + divisor*x = total for x. For example, coeff 2, value 3, total 10 and
     * divisor 2 give (10-6)/2 = 2.
     */
    public static float solveLinear(float coeff, float value, float total, float divisor) {
        return (total - coeff * value) / divisor;
    }

    /** A mention of the name as the chat input writes it: the hidden mention mark, then the name. */
    public static StringBuilder mentionPrefix(String name) {
        return new StringBuilder().append(codec.DecoderHolder.decode(new byte[]{}, new byte[]{})).append(name);
    }
}
