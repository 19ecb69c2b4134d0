/*
 * Collects static helpers for Android text editing, cache directories, tagged file logging, Kotlin
 * runtime support (failed results, random ranges, progressions, radix checks, coroutine errors),
 * JSON conversion and report or analytics requests sent through HttpManager. An instance of the
 * class also acts as a Data Matrix writer. Its encode method takes a string through mode encoding,
 * padding, Reed-Solomon style error correction, diagonal module placement, finder-pattern framing
 * and scaling into a ZXing BitMatrix. The only mutable shared state is the two memoized
 * cache-directory fields and the public instance fields, which callers read directly.
 */
package app.util4;

import app.api.PaymentRequest;
import app.api.ReportRequest;
import app.analytics.AbstractTrackEvent;
import app.analytics.EventTracker;
import app.ascii.AsciiMode;
import app.chars.C40Mode;
import codec.StringDecoder;
import app.config6.RoomServiceHolder;
import app.context.AppGlobals;
import app.grid.ModuleGrid;
import app.init.Initializable;
import app.input.InsertableText;
import app.json.JsonArray;
import app.json.JsonBoolean;
import app.json.JsonElement;
import app.json.JsonNumber;
import app.json.JsonObject;
import app.json.JsonString;
import app.json.JsonTaggedArray;
import app.json.RawValue;
import app.json.RemoteConfigHub;
import app.flags.ObservableValue;
import app.flags.Properties;
import app.log.FileLogger;
import app.res.ResourceUtils;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.shared.Base256Mode;
import app.shared.EventListener2;
import codec.DecoderHolder;
import app.symbol.EccEncoder;
import app.symbol.EdifactMode;
import app.symbol.EncodingState;
import app.symbol.ModeEncoder;
import app.symbol.ModulePlacement;
import app.symbol.SymbolLayout;
import app.symbol.TextMode;
import app.symbol.X12Mode;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.util3.ChanceRoller;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;
import app.util5.DensityUtil;
import app.util5.EventCallback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;

import barcode.BarcodeWriter;
import com.google.zxing.Dimension;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.lorvavan.audio.share.page.ShareAction;
import com.lorvavan.audio.share.page.ShareScene;
import com.lorvavan.common.http.HttpManager;
import com.sobot.chat.widget.emoji.DisplayRules;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.random.Random;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Instances give the interface methods encode and getTimestamp; nearly every other helper is
 * static and needs no instance.
 */
public class AppUtils implements BarcodeWriter, EventListener2, Initializable {

    /**
     * Settable singleton slot that nothing in this class assigns or reads.
     */
    public static AppUtils instance;

    /**
     * Memoized external files directory, set by getCacheDir after a successful lookup so later
     * calls skip the storage-state checks; volatile so other threads see the cached value.
     */
    public static volatile File externalCacheDir;

    /**
     * Memoized internal files directory, used by getCacheDir only when no external directory could
     * be obtained.
     */
    public static volatile File internalCacheDir;

    /**
     * Shared decoder created once at class load; the methods here use DecoderHolder.decoder
     * instead.
     */
    public static final StringDecoder sharedDecoder = new StringDecoder();

    /**
     * Eagerly created instance, alongside secondaryInstance, so callers can reach the instance
     * methods without constructing one.
     */
    public static final AppUtils sharedInstance = new AppUtils();

    public static final AppUtils secondaryInstance = new AppUtils();

    /**
     * Fallback result of parseIntOrDefault for empty input or the matching sentinel string.
     */
    private static final int NUMBER_INT = 1;

    /**
     * True for the three characters accepted by isSpecialChar, space, ASCII digits and uppercase A
     * to Z; chooseNextMode uses it as the cheap character set for mode index 3.
     */
    public static boolean isAsciiSafe(final char c) {
        return isSpecialChar(c) || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Accepts both Java whitespace and Unicode space characters, so a no-break space (U+00A0),
     * which isWhitespace rejects, still counts as blank.
     */
    public static final boolean isBlank(final char c) {
        return Character.isWhitespace(c) || (Character.isSpaceChar(c));
    }

    /**
     * Matches only carriage return, '*' and '>'; chooseNextMode looks for these when mode 1 and
     * mode 3 tie.
     */
    public static boolean isSpecialChar(final char c) {
        return (c == '\r' || c == '*' || c == '>');
    }

    public static boolean isDigit(final char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Covers code points 128 to 255, which the cost model in chooseNextMode charges extra because
     * they need an upper-shift.
     */
    public static boolean isExtendedAscii(final char c) {
        return c >= '\u0080' && c <= '\u00ff';
    }

    /**
     * Result takes the sign of y rather than x: floorMod(-7, 3) gives -1 from %, then -1 + 3 = 2.
     * For negative y the mod >= 0 test no longer matches Math.floorMod.
     */
    public static final int floorMod(final int x, final int y) {
        final int mod = x % y;
        return mod >= 0 ? mod : mod + y;
    }

    /** Throws the exception that a failed kotlin.Result holds; a success passes. */
    public static void throwIfFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /**
     * The logger tag is prefixed with "kewl-"; this variant uses a fixed tag for untagged
     * messages.
     */
    public static void logMessage(String str) {
        FileLogger.logTagged("kewl-LogNoTag", str);
    }

    public static void logWithTag(String tag, String str) {
        FileLogger.logTagged("kewl-" + tag, str);
    }

    /**
     * Logs the full stack trace text as the message, so no exception object reaches the logger.
     */
    public static void logError(String tag, Throwable throwable) {
        FileLogger.logTagged(CommonHelper.concatStrings("kewl-", tag),
                Log.getStackTraceString(throwable));
    }

    // Estimates which of the six encoding modes is cheapest for the characters starting at startPos.
    public static int chooseNextMode(CharSequence message, int startPos, int currentMode) {
        // Nothing is left to look at past the end, so the caller keeps its current mode.
        if (startPos >= message.length()) {
            return currentMode;
        }
        float[] charCounts;
        // Starting costs per mode index (0 to 5 in the order of the encoders array in encode).
        // Staying in ASCII is free and switching costs one codeword. From any other mode, each
        // switch costs one more, but the current mode itself starts at zero.
        if (currentMode == 0) {
            charCounts = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.25F};
        } else {
            charCounts = new float[]{1.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.25F};
            charCounts[currentMode] = 0.0F;
        }
        // Counts characters consumed in the lookahead; decisions are only taken once at least four
        // have been scored or the message ends.
        int charsProcessed = 0;
        while (true) {
            int pos = startPos + charsProcessed;
            // End of message: the costs are rounded up and ASCII wins any tie; otherwise a mode
            // wins only if it is the single minimum, checked in the order 5, 4, 2, 3, and anything
            // else falls back to mode 1.
            if (pos == message.length()) {
                byte[] mins = new byte[6];
                int[] intCharCounts = new int[6];
                int min = minimumCostMode(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
                int minCount = 0;
                for (int i = 0; i < 6; i++) {
                    minCount += mins[i];
                }
                if (intCharCounts[0] == min) {
                    return 0;
                }
                if (minCount == 1 && mins[5] > 0) {
                    return 5;
                }
                if (minCount == 1 && mins[4] > 0) {
                    return 4;
                }
                if (minCount == 1 && mins[2] > 0) {
                    return 2;
                }
                if (minCount == 1 && mins[3] > 0) {
                    return 3;
                }
                return 1;
            }
            char c = message.charAt(pos);
            charsProcessed++;
            // Two digits pack into one ASCII codeword, hence half a unit per digit. A non-digit
            // first rounds the pending half codeword up. An extended character costs 2 because of
            // the shift codeword.
            if (isDigit(c)) {
                charCounts[0] += 0.5F;
            } else if (isExtendedAscii(c)) {
                charCounts[0] = (float) Math.ceil(charCounts[0]);
                charCounts[0] += 2.0F;
            } else {
                charCounts[0] = (float) Math.ceil(charCounts[0]);
                charCounts[0] += 1.0F;
            }
            // Mode 1 packs three basic characters (space, digits, uppercase) into two codewords,
            // so 2/3 each. Others cost two or four values, hence 4/3 or 8/3.
            if (c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
                charCounts[1] += 0.6666667F;
            } else if (isExtendedAscii(c)) {
                charCounts[1] += 2.6666667F;
            } else {
                charCounts[1] += 1.3333334F;
            }
            // Same costs as mode 1, but here lowercase letters are the cheap set.
            if (c == ' ' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')) {
                charCounts[2] += 0.6666667F;
            } else if (isExtendedAscii(c)) {
                charCounts[2] += 2.6666667F;
            } else {
                charCounts[2] += 1.3333334F;
            }
            // Mode 3 is cheap only for its restricted set; any other character is expensive
            // because leaving the mode costs extra codewords.
            if (isAsciiSafe(c)) {
                charCounts[3] += 0.6666667F;
            } else if (isExtendedAscii(c)) {
                charCounts[3] += 4.3333335F;
            } else {
                charCounts[3] += 3.3333333F;
            }
            // Mode 4 packs four six-bit values into three codewords, so 3/4 per character in the
            // range from space to '^'.
            if (c >= ' ' && c <= '^') {
                charCounts[4] += 0.75F;
            } else if (isExtendedAscii(c)) {
                charCounts[4] += 4.25F;
            } else {
                charCounts[4] += 3.25F;
            }
            // Mode 5 takes one byte per character regardless of content.
            charCounts[5] += 1.0F;
            // Example: "1234" from ASCII gives costs ASCII 0 + 4 * 0.5 = 2, mode 1 1 + 4 * 0.667 =
            // 3.67 rounded to 4, and mode 5 1.25 + 4 = 5.25 rounded to 6. ASCII is strictly
            // lowest, so 0 is returned after the fourth digit.
            if (charsProcessed >= 4) {
                int[] intCharCounts = new int[6];
                byte[] mins = new byte[6];
                minimumCostMode(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
                int minCount = 0;
                for (int i = 0; i < 6; i++) {
                    minCount += mins[i];
                }
                // ASCII is chosen only when it is strictly below every other rounded cost; a tie
                // here does not settle it.
                if (intCharCounts[0] < intCharCounts[5] && intCharCounts[0] < intCharCounts[1]
                        && intCharCounts[0] < intCharCounts[2] && intCharCounts[0] < intCharCounts[3]
                        && intCharCounts[0] < intCharCounts[4]) {
                    return 0;
                }
                // When mode 5 is no cheaper than ASCII and some mode from 1 to 4 shares the
                // minimum, that mode is chosen if it alone holds it. A failed test continues the
                // lookahead with one more character.
                if (intCharCounts[5] >= intCharCounts[0] && mins[1] + mins[2] + mins[3] + mins[4] != 0) {
                    if (minCount == 1 && mins[4] > 0) {
                        return 4;
                    }
                    if (minCount == 1 && mins[2] > 0) {
                        return 2;
                    }
                    if (minCount == 1 && mins[3] > 0) {
                        return 3;
                    }
                    // Mode 1 needs a margin of at least one codeword over ASCII, mode 5, mode 4
                    // and mode 2 before it is preferred, and must also beat or tie mode 3.
                    if (intCharCounts[1] + 1 < intCharCounts[0] && intCharCounts[1] + 1 < intCharCounts[5]
                            && intCharCounts[1] + 1 < intCharCounts[4] && intCharCounts[1] + 1 < intCharCounts[2]) {
                        if (intCharCounts[1] < intCharCounts[3]) {
                            return 1;
                        }
                        // On a tie with mode 3, the rest of the message is scanned. A special
                        // character found before any character outside mode 3's set favours mode
                        // 3; otherwise mode 1 wins.
                        if (intCharCounts[1] == intCharCounts[3]) {
                            for (int p = startPos + charsProcessed + 1; p < message.length(); p++) {
                                char testChar = message.charAt(p);
                                if (isSpecialChar(testChar)) {
                                    return 3;
                                }
                                if (!isAsciiSafe(testChar)) {
                                    break;
                                }
                            }
                            return 1;
                        }
                    }
                    // No decision yet; the while loop scores the next character with the
                    // accumulated costs.
                    continue;
                }
                // Reached when mode 5 is cheaper than ASCII or no mode from 1 to 4 shares the
                // minimum.
                return 5;
            }
        }
    }

    /**
     * Rounds each fractional cost up into ceilingCosts, returns the smallest, and marks in modes
     * each index holding that value. A new minimum clears earlier marks, so modes ends with a 1
     * for every tied index. Example: costs {2, 3.67, 2, ...} give ceilings {2, 4, 2, ...} and
     * marks at 0 and 2. Callers pass Integer.MAX_VALUE so the first cost always starts the
     * minimum.
     */
    public static int minimumCostMode(float[] minimizedCosts, int[] ceilingCosts, int minimumCost, byte[] modes) {
        Arrays.fill(modes, (byte) 0);
        for (int i = 0; i < 6; i++) {
            ceilingCosts[i] = (int) Math.ceil(minimizedCosts[i]);
            int cost = ceilingCosts[i];
            if (minimumCost > cost) {
                minimumCost = cost;
                Arrays.fill(modes, (byte) 0);
            }
            if (minimumCost == cost) {
                modes[i]++;
            }
        }
        return minimumCost;
    }

    /**
     * Kotlin's nextInt(from, until) excludes until, so the inclusive last is raised by one: range
     * 1..6 draws nextInt(1, 7).
     */
    public static final int nextIntInRange(Random random, IntRange range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        }
        int last = range.getLast();
        int result;
        if (last < Integer.MAX_VALUE) {
            int first = range.getFirst();
            last++;
            result = random.nextInt(first, last);
        } else {
            int first = range.getFirst();
            // When last is Integer.MAX_VALUE, adding one would overflow, so the range is shifted
            // down by one, drawn and shifted back up. A range covering every int draws unbounded
            // instead.
            if (first > Integer.MIN_VALUE) {
                first--;
                result = random.nextInt(first, last) + 1;
            } else {
                result = random.nextInt();
            }
        }
        return result;
    }

    /**
     * Builds the request from the arguments and hands it to the shared HttpManager; results arrive
     * through the callback that the request carries.
     */
    public static void postRequest(String category, String uuid, String taskId, String contentId, EventCallback callback) {
        PaymentRequest request = new PaymentRequest(category, uuid, taskId, contentId, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Logs the three identifiers under decoded labels before sending a report request with the
     * same values.
     */
    public static void reportShare(String uuid, String taskId, String contentId) {
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(decoder.decode(bs, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + uuid
                + decoder.decode(new byte[]{}, new byte[]{}) + taskId
                + decoder.decode(new byte[]{}, new byte[]{}) + contentId);
        ReportRequest request = new ReportRequest(uuid, taskId, contentId);
        HttpManager.getInstance().send(request);
    }

    /**
     * Builds one tracking event: the uuid and scene code go in as strings, the action value and
     * rateItem as boxed integers, and dispatch sends it.
     */
    public static void reportShareAction(ShareScene scene, ShareAction action, String uuid, int rateItem) {
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        AbstractTrackEvent shareEvent = EventTracker.create(decoder.decode(bs, new byte[]{}));
        shareEvent.putString(decoder.decode(new byte[]{}, new byte[]{}), uuid);
        String actionKey = decoder.decode(new byte[]{}, new byte[]{});
        int value = action.getValue();
        shareEvent.params.put(actionKey, Integer.valueOf(value));
        shareEvent.putString(decoder.decode(new byte[]{}, new byte[]{}), scene.getCode());
        String itemKey = decoder.decode(new byte[]{}, new byte[]{});
        shareEvent.params.put(itemKey, Integer.valueOf(rateItem));
        shareEvent.dispatch();
    }

    // The last parameter is a bit mask telling which arguments take their default values.
    public static Thread startThread(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name,
            int priority, Function0 block, int defaults) {
        // Each set bit resets one argument to its default: 1 start, 2 not daemon, 8 no name, 16 no
        // priority. For example, defaults = 1 | 16 starts the thread at the default priority.
        if ((defaults & 1) != 0) {
            start = true;
        }
        if ((defaults & 2) != 0) {
            isDaemon = false;
        }
        if ((defaults & 8) != 0) {
            name = null;
        }
        if ((defaults & 0x10) != 0) {
            priority = -1;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                block.invoke();
            }
        };
        if (isDaemon) {
            thread.setDaemon(true);
        }
        // Zero or negative priorities keep the platform default, which is how the -1 default is
        // skipped.
        if (priority > 0) {
            thread.setPriority(priority);
        }
        if (name != null) {
            thread.setName(name);
        }
        if (start) {
            thread.start();
        }
        return thread;
    }

    /**
     * Unwraps a kotlin.Result failure by rethrowing its exception unchanged, checked exceptions
     * included; a success value passes through.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            // sneakyThrow itself throws, so the outer throw only ends the method's flow and its
            // return value is never used.
            throw sneakyThrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Maps index 0 to 5 onto values 1 to 6 by linear search; any other index, negative or too
     * large, yields 1.
     */
    public static int valueForIndex(int index) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < 6; i++) {
            int value = values[i];
            if (value - 1 == index) {
                return value;
            }
        }
        return 1;
    }

    /**
     * Converts a stored value to a JSON element by its type number minus one: 1 string, 2 number,
     * 3 boolean, 4 named list. A missing payload gives the type's default element, a null entity
     * gives UNDEFINED, and any other type throws.
     */
    public static JsonElement fromEntity(RawValue entity) {
        if (entity == null) {
            return JsonElement.UNDEFINED;
        }
        int type = entity.getTypeNumber() - 1;
        if (type == 1) {
            if (entity.hasString()) {
                return new JsonString(entity.getString());
            }
            return JsonElement.STRING_DEFAULT;
        }
        if (type == 2) {
            if (entity.hasNumber()) {
                return new JsonNumber(entity.getNumber());
            }
            return new JsonNumber(null);
        }
        if (type == 3) {
            if (entity.hasBoolean()) {
                return new JsonBoolean(entity.getBoolean());
            }
            return new JsonBoolean(null);
        }
        // List items are converted recursively, so nested lists keep their structure and their
        // names.
        if (type == 4) {
            List<RawValue> items = entity.getListItems();
            ArrayList<JsonElement> elements = new ArrayList<>();
            for (RawValue item : items) {
                elements.add(fromEntity(item));
            }
            String name = entity.getName();
            return new JsonTaggedArray(name, elements);
        }
        throw new IllegalArgumentException("Unknown type found. Cannot convert entity");
    }

    /**
     * Recursively maps plain Java values onto JSON elements. Long and Integer both become
     * double-backed numbers, and any type not handled, such as Float or a Set, throws
     * IllegalArgumentException.
     */
    public static JsonElement fromObject(Object value) {
        if (value == null) {
            return JsonElement.NULL;
        }
        if (value instanceof String) {
            return new JsonString((String) value);
        }
        if (value instanceof Double) {
            return new JsonNumber((Double) value);
        }
        if (value instanceof Long) {
            return new JsonNumber(((Long) value).doubleValue());
        }
        if (value instanceof Integer) {
            return new JsonNumber(((Integer) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return new JsonBoolean((Boolean) value);
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            Map map = (Map) value;
            for (Object key : map.keySet()) {
                JsonElement element = fromObject(map.get(key));
                // Entries with null keys are dropped after their value is converted, and
                // non-string keys are stored under their toString form, so two keys with the same
                // text overwrite each other.
                if (key != null) {
                    if (!(key instanceof String)) {
                        key = key.toString();
                    }
                    object.put((String) key, element);
                }
            }
            return object;
        }
        if (!(value instanceof List)) {
            throw new IllegalArgumentException("Invalid value type");
        }
        JsonArray array = new JsonArray();
        for (Object item : (List) value) {
            JsonElement element = fromObject(item);
            // Setting at the current size appends, so list order is kept.
            array.set(array.size(), element);
        }
        return array;
    }

    // Adds n to the counter without overflowing past Long.MAX_VALUE and returns the previous value.
    public static long addCapped(AtomicLong requested, long n) {
        // Compare-and-set loop. If another thread changes the value between get and compareAndSet,
        // the sum is recomputed from the new value. Once the counter reaches Long.MAX_VALUE it
        // stays there and MAX_VALUE is returned.
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addCap(current, n)));
        return current;
    }

    /**
     * A negative sum is taken as overflow and clamped. Example: (Long.MAX_VALUE - 1) + 5 wraps
     * negative and becomes Long.MAX_VALUE. Negative inputs whose sum is negative clamp the same
     * way.
     */
    public static long addCap(long first, long second) {
        long sum = first + second;
        return sum < 0L ? Long.MAX_VALUE : sum;
    }

    public static void sendBackspace(EditText editText) {
        if (editText == null) {
            return;
        }
        // Action 0 is key down and 1 is key up, and 67 is the platform delete (backspace) key
        // code. Sending both mirrors a real key press, so the view removes one character or the
        // selection.
        KeyEvent down = new KeyEvent(0, 67);
        KeyEvent up = new KeyEvent(1, 67);
        editText.onKeyDown(67, down);
        editText.onKeyUp(67, up);
    }

    public static final String emptyRangeMessage(Object from, Object until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /**
     * Accepts radixes 2 through 36, the range of Character.MIN_RADIX to MAX_RADIX, and returns the
     * value so calls can be chained.
     */
    public static final int checkRadix(int radix) {
        if (2 > radix || 36 < radix) {
            throw new IllegalArgumentException(CommonHelper.buildString("radix ", radix, " was not in valid range ")
                    .append(new IntRange(2, 36)).toString());
        }
        return radix;
    }

    /**
     * Wraps the exception in a Kotlin Result failure object that throwOnFailure and throwIfFailure
     * can later unwrap.
     */
    public static final Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    /**
     * Turns each pattern match that appears as a key in the emoji map into an image span of a
     * square size read from a named dimension resource.
     */
    public static Spannable applyEmojiSpans(Context context, CharSequence text) {
        String content = text.toString();
        // Text that is already Spannable is changed in place, so the caller's object gains the
        // spans; other text is copied.
        Spannable spannableString = text instanceof Spannable
                ? (Spannable) text
                : new SpannableString(content);
        Resources res = context.getResources();
        int size = (int) res.getDimension(ResourceUtils.getResourceId(context, "dimen", "sobot_text_font_large"));
        String regex = "";
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(spannableString);
        while (matcher.find()) {
            matcher.group();
            try {
                int id = -1;
                String key = matcher.group();
                Map<String, Integer> mapAll = DisplayRules.getMapAll(context);
                if (mapAll.size() > 0) {
                    Integer integer = mapAll.get(key);
                    if (integer != null) {
                        id = integer;
                    }
                }
                // Unknown keys and ids that are not positive leave the text as it is. Any failure
                // for one match is swallowed so the rest still get spans.
                if (id > 0) {
                    Drawable drawable = res.getDrawable(id);
                    // Bounds are size by size pixels, and the span aligns to the text bottom.
                    // SPAN_INCLUSIVE_EXCLUSIVE keeps text typed right after a match out of the
                    // span.
                    drawable.setBounds(0, 0, size, size + 0);
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ignored) { }
        }
        return spannableString;
    }

    /**
     * Identical characters match at once. Otherwise, with ignoreCase, the uppercase forms are
     * compared, then the lowercase forms of those, which catches letters whose uppercase forms
     * differ but whose lowercase forms agree.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Index of the highest set bit: 8 gives 3, 1 gives 0 and 0 gives -1. Negative values give 31.
     */
    public static final int highestBitIndex(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * One third of the screen width in pixels, less a zero-dp margin. The service check throws
     * NullPointerException when the room service is not yet set, before any width is returned.
     */
    public static int getItemWidth() {
        int widthPx = DensityUtil.getWidthPx(AppGlobals.getContext());
        Objects.requireNonNull(RoomServiceHolder.getInstance().service);
        return (int) ((widthPx - DensityUtil.dpToPx(0.0F)) * 1.0F / 3.0F);
    }

    /**
     * Resolves a directory under the app's files storage, appending dirName after a separator when
     * it lacks a leading slash. Example: root /files and "logs" give /files/logs. The create flags
     * decide whether that directory or its parent is made, and createParent returns the parent
     * path instead.
     */
    public static File getCacheDir(final String dirName, final boolean create, final boolean createParent) {
        File dir = null;
        // A cached external directory skips the storage-state check entirely.
        if (externalCacheDir != null) {
            dir = externalCacheDir;
        } else {
            Context context = AppGlobals.getContext();
            try {
                // External storage is tried when it is mounted or built in and not removable. The
                // result is cached even if it came back null.
                boolean providesMedia = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable();
                if (providesMedia) {
                    dir = context.getExternalFilesDir(null);
                    externalCacheDir = dir;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Falls back to internal files storage, memoized in internalCacheDir.
            if (dir == null) {
                if (internalCacheDir != null) {
                    dir = internalCacheDir;
                } else {
                    dir = context.getFilesDir();
                    internalCacheDir = dir;
                }
            }

            // Only reached when both the external and internal lookups returned null.
            if (dir == null) {
                throw new RuntimeException("Unable to get files path!");
            }
        }

        if (dir != null) {
            if (!TextUtils.isEmpty(dirName)) {
                if (dirName.charAt(0) == '/') {
                    dir = new File(dir.getPath() + dirName);
                } else {
                    dir = new File(dir.getPath() + File.separator + dirName);
                }
            }

            // permDir is the path with its last name segment cut off and the separator kept:
            // /files/logs gives /files/. It equals dir only when the directory itself is to be
            // created and the parent is not wanted.
            File permDir;
            if (create && !createParent) {
                permDir = dir;
            } else {
                String path = dir.getPath();
                path = path.substring(0, path.length() - dir.getName().length());
                permDir = new File(path);
            }

            // With create, the target directory is made. Otherwise only its parent is, so a caller
            // can then create a file at dir. A failure to create is printed, not thrown, because
            // the RuntimeException is caught right away.
            if (create) {
                if (!dir.exists()) {
                    try {
                        if (!dir.mkdirs()) {
                            throw new RuntimeException("Unable to create path " + dir.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!permDir.exists()) {
                    try {
                        if (!permDir.mkdirs()) {
                            throw new RuntimeException("Unable to create path " + permDir.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returns the parent path (with trailing separator) instead of the resolved directory.
            if (createParent) {
                dir = permDir;
            }
        }
        return dir;
    }

    // Last element reachable from start towards end with the given step.
    public static final int progressionLastElement(int start, int end, int step) {
        // Aligns end down onto the progression: start 0, end 10, step 3 gives 10 - floorMod(1 - 0,
        // 3) = 9, the last of 0, 3, 6, 9. With start 1 the difference is 0 and 10 stays.
        if (step > 0) {
            if (start < end) {
                end -= floorMod(floorMod(end, step) - floorMod(start, step), step);
            }
        } else {
            // Reached only for a step of zero or less; zero throws and negative steps carry on
            // below.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            // Mirror case for descending ranges: start 10, end 0, step -3 gives 0 + floorMod(1 -
            // 0, 3) = 1, the last of 10, 7, 4, 1.
            if (start > end) {
                int negativeStep = -step;
                end += floorMod(floorMod(start, negativeStep) - floorMod(end, negativeStep), negativeStep);
            }
        }
        return end;
    }

    /**
     * Parses content as an int unless it is empty or equals the sentinel string built below, in
     * which case NUMBER_INT is returned. Non-numeric text throws NumberFormatException.
     */
    public static int parseIntOrDefault(String content) {
        if (!TextUtils.isEmpty(content)) {
            // The sentinel is built by XORing bs with key, repeating the key as needed, then
            // decoding the bytes as UTF-8.
            byte[] bs = {-73};
            byte[] key = {-121, -47};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (!content.equals(new String(bs, charset))) {
                return Integer.parseInt(content);
            }
        }
        return NUMBER_INT;
    }

    public static int getScreenWidth(Context context) {
        // Uses the whole-display metrics of the default display; "window" is the platform's window
        // service name.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Sends the exception to the context's own handler when there is one. If that handler throws,
     * both exceptions are combined and passed to the global coroutine handling. Without a handler
     * the original goes there directly.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, combineHandlerException(exception, handlerException));
            return;
        }
        CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
    }

    /**
     * The same exception thrown twice is returned as is. Otherwise a new RuntimeException takes
     * the handler's exception as its cause and carries the original as a suppressed exception, so
     * both traces survive.
     */
    public static final Throwable combineHandlerException(Throwable originalException, Throwable thrownException) {
        if (originalException == thrownException) {
            return originalException;
        }
        // The message text is produced by XORing bs with a two-byte repeating key and decoding it
        // as UTF-8.
        byte[] bs = {};
        byte[] key = {105, 62};
        int i = 0;
        int k = 0;
        while (i < bs.length) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(bs, charset);
        RuntimeException result = new RuntimeException(message, thrownException);
        result.addSuppressed(originalException);
        return result;
    }

    /**
     * Reports c as illegal by throwing, with its hexadecimal code in the message; the method never
     * returns normally.
     */
    public static void throwIllegalCharacter(char c) {
        String hex = Integer.toHexString(c);
        String padded = "".substring(0, 4 - hex.length()) + hex;
        throw new IllegalArgumentException("Illegal character: " + c + "" + padded + ")");
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void insertText(EditText editText, InsertableText item) {
        if (editText != null && item != null) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A negative selection start means the field has no cursor, so the text is appended at
            // the end.
            if (selectionStart < 0) {
                editText.append(item.text);
            } else {
                String text = item.text;
                // Otherwise the selection is replaced, with min and max used because a backward
                // selection has start after end. An empty selection makes this a plain insert at
                // the cursor.
                editText.getText()
                        .replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), text, 0,
                        text.length());
            }
        }
    }

    // True for a non-empty file or a directory with at least one entry.
    public static boolean hasContent(String path) {
        // A missing path counts as empty.
        File file = new File(path);
        boolean result = false;
        if (file.exists()) {
            if (file.isFile()) {
                // Files report by size alone, so a zero-byte file is false.
                return file.length() != 0L;
            }
            if (file.isDirectory()) {
                // listFiles returns null on an I/O error or when the entry is not listable, which
                // is treated as empty.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The builder is sized for first, one separator and second. second may be null (counted as
     * "null"), but a null first throws.
     */
    public static String joinPair(String first, String second) {
        int length = first.length();
        int length1 = String.valueOf(second).length();
        return ConvertHelper.joinThree(new StringBuilder(length + 1 + length1), first, ":", second);
    }

    /**
     * Same as joinPair with three parts and two separators; the third part is appended after the
     * helper writes the first four pieces.
     */
    public static String joinTriple(String first, String second, String third) {
        int length = first.length();
        int length1 = String.valueOf(second).length();
        int length2 = String.valueOf(third).length();
        StringBuilder builder = new StringBuilder(length + 2 + length1 + length2);
        ConvertHelper.appendAll(builder, first, ":", second, ":");
        return builder.append(third).toString();
    }

    /**
     * Convenience form that reports a successful outcome.
     */
    public void sendStatsDefault(int reportType, int rateItem, int rateId) {
        final boolean success = true;
        sendStats(success, reportType, rateItem, rateId);
    }

    /**
     * Only a sampled share of calls is sent: the method returns early unless rollChance(10, 1000)
     * is true.
     */
    public void sendStats(boolean success, int reportType, int rateItem, int rateId) {
        boolean checked = ChanceRoller.INSTANCE.rollChance(10, 1000);
        if (!checked) {
            return;
        }
        // A rateId of zero means unset and falls back to reportType.
        if (rateId == 0) {
            rateId = reportType;
        }
        HashMap<String, String> params = new HashMap<>();
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(bs, new byte[]{}), String.valueOf(success));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(rateId));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(reportType));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(rateItem));
        String roomKey = decoder.decode(new byte[]{}, new byte[]{});
        // The room id comes from the current session; with no session or no id, an empty string is
        // sent so the parameter is still present.
        RoomBean room = SessionManager.instance.getSession();
        String roomId;
        if (room == null || (roomId = room.roomId) == null) {
            roomId = "";
        }
        params.put(roomKey, roomId);
        AppGlobals.Settings2 settings = AppGlobals.settings;
        String url = decoder.decode(new byte[]{}, new byte[]{});
        // The three boolean flags are passed to trackRequest as given; their meaning is set by
        // that method.
        settings.trackRequest(url, params, false, true, false);
    }

    /**
     * Time comes from the remote config clock rather than the device clock, so it can differ from
     * getCurrentTime.
     */
    @Override
    public Object getTimestamp() {
        ObservableValue<Long> timestampFlag = Properties.timestamp;
        return RemoteConfigHub.instance.getClock().getCurrentTime();
    }

    /**
     * Encodes contents as a Data Matrix symbol: codewords via the mode encoders, padding, error
     * correction, module placement, framing into a module grid, then scaling into a BitMatrix of
     * at least width by height.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        // Empty contents, any other barcode format and negative sizes are rejected before any
        // encoding work.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "" + height);
        } else {
            // Shape and size limits come from optional hints; without hints any shape and size may
            // be chosen.
            SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
            Dimension minSize = null;
            Dimension maxSize = null;
            if (hints != null) {
                SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
                if (requestedShape != null) {
                    shape = requestedShape;
                }

                Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
                if (requestedMinSize != null) {
                    minSize = requestedMinSize;
                }

                Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
                if (requestedMaxSize != null) {
                    maxSize = requestedMaxSize;
                }
            }

            // Array index is the mode number used by newEncoding and chooseNextMode: 0 ASCII, 1
            // C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base256.
            ModeEncoder[] encoders = new ModeEncoder[]{new AsciiMode(), new C40Mode(), new TextMode(), new X12Mode(),
                    new EdifactMode(), new Base256Mode(null)};
            EncodingState context = new EncodingState(contents);
            context.shape = shape;
            context.minSize = minSize;
            context.maxSize = maxSize;

            // When the header and trailer checks match, a macro codeword is emitted in place of
            // them, 7 leading characters are skipped and 2 at the end are excluded from encoding.
            if (contents.startsWith("") && contents.endsWith("")) {
                context.codewords.append('\u00ec');
                context.skipAtEnd = 2;
                context.pos += 7;
            } else if (contents.startsWith("") && contents.endsWith("")) {
                context.codewords.append('\u00ed');
                context.skipAtEnd = 2;
                context.pos += 7;
            }

            // Encoding starts in mode 0. Each encoder consumes characters and may ask for a switch
            // by setting newEncoding, which is reset to -1 once taken so the request is acted on
            // only once.
            int encodingMode = 0;
            while (context.hasMoreCharacters()) {
                encoders[encodingMode].encode(context);
                int newEncoding = context.newEncoding;
                if (newEncoding >= 0) {
                    context.newEncoding = -1;
                    encodingMode = newEncoding;
                }
            }

            // The symbol is chosen for the current codeword count to learn its data capacity
            // before padding.
            int len = context.getCodewordCount();
            context.updateSymbolInfo();
            int capacity = context.symbolInfo.dataCapacity;
            // Modes 1, 2 and 3 need an explicit unlatch codeword (254) to return to ASCII before
            // padding. Mode 0 needs none, and modes 4 and 5 are excluded here because their
            // encoders handle leaving themselves.
            if (len < capacity && encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
                context.codewords.append('\u00fe');
            }

            StringBuilder codewords = context.codewords;
            // The first pad codeword is the fixed value 129 and is not randomized.
            if (codewords.length() < capacity) {
                codewords.append('\u0081');
            }

            // Pseudo-random padding codewords up to the symbol capacity.
            while (codewords.length() < capacity) {
                // Each later pad depends on its 1-based position. Example: with 5 codewords
                // already present, (6 * 149) % 253 + 1 = 136, plus 129 gives 265, and subtracting
                // 254 gives 11.
                int padding = (codewords.length() + 1) * 149 % 253 + 1 + 129;
                if (padding > 254) {
                    padding -= 254;
                }
                codewords.append((char) padding);
            }

            String codewords2 = context.codewords.toString();
            // Looks the symbol up again for the padded length; the last argument makes lookup fail
            // rather than return null.
            SymbolLayout symbolInfo = SymbolLayout.lookup(codewords2.length(), shape, minSize, maxSize, true);
            int[] factorTable = EccEncoder.table;

            // Padding should fill the symbol exactly, so a mismatch means the lookup chose a
            // different symbol than the capacity used above.
            if (codewords2.length() != symbolInfo.dataCapacity) {
                throw new IllegalArgumentException("The number of codewords does not match the selected symbol");
            } else {
                StringBuilder sb = new StringBuilder(symbolInfo.dataCapacity + symbolInfo.errorCodewords);
                sb.append(codewords2);
                // Single-block symbols append one error-correction run. Larger symbols split the
                // data across interleaved blocks, each with its own error codewords.
                int blockCount = symbolInfo.getInterleavedBlockCount();
                if (blockCount == 1) {
                    sb.append(EccEncoder.createEcc(codewords2, symbolInfo.errorCodewords));
                } else {
                    // The builder is extended to full length so error codewords can be written at
                    // their interleaved positions with setCharAt.
                    sb.setLength(sb.capacity());
                    int[] dataSizes = new int[blockCount];
                    int[] errorSizes = new int[blockCount];
                    int[] startPos = new int[blockCount];

                    for (int i = 0; i < blockCount; ++i) {
                        dataSizes[i] = symbolInfo.getDataLengthForInterleavedBlock(i + 1);
                        errorSizes[i] = symbolInfo.blockErrorLength;
                        startPos[i] = 0;
                        if (i > 0) {
                            startPos[i] = startPos[i - 1] + dataSizes[i];
                        }
                    }

                    for (int block = 0; block < blockCount; ++block) {
                        StringBuilder temp = new StringBuilder(dataSizes[block]);
                        // Block b takes every blockCount-th data codeword starting at b, so with 2
                        // blocks codewords 0, 2, 4 go to block 0 and 1, 3, 5 to block 1.
                        for (int d = block; d < symbolInfo.dataCapacity; d += blockCount) {
                            temp.append(codewords2.charAt(d));
                        }
                        String ecc = EccEncoder.createEcc(temp.toString(), errorSizes[block]);
                        int e = 0;
                        // Error codewords are interleaved the same way after the data: error
                        // codeword k of block b lands at dataCapacity + b + k * blockCount.
                        for (int d1 = block; d1 < errorSizes[block] * blockCount; d1 += blockCount) {
                            sb.setCharAt(symbolInfo.dataCapacity + d1, ecc.charAt(e++));
                        }
                    }
                }

                String message = sb.toString();
                ModulePlacement placement = new ModulePlacement(message, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
                // Placement starts at row 4, column 0, and chr counts codewords as they are
                // placed, each one filling eight modules.
                int row = 4;
                int col = 0;
                int chr = 0;

                // Places the codewords in diagonal sweeps, handling the four corner cases.
                while (true) {
                    // The four corner patterns are used only when the sweep reaches a specific
                    // position and the grid width meets a divisibility test. Each spreads one
                    // codeword's eight bits across corners that a normal sweep cannot reach.
                    if (row == placement.numrows && col == 0) {
                        placement.setCorner(placement.numrows - 1, 0, chr, 1);
                        placement.setCorner(placement.numrows - 1, 1, chr, 2);
                        placement.setCorner(placement.numrows - 1, 2, chr, 3);
                        placement.setCorner(0, placement.numcols - 2, chr, 4);
                        placement.setCorner(0, placement.numcols - 1, chr, 5);
                        placement.setCorner(1, placement.numcols - 1, chr, 6);
                        placement.setCorner(2, placement.numcols - 1, chr, 7);
                        placement.setCorner(3, placement.numcols - 1, chr, 8);
                        ++chr;
                    }

                    if (row == placement.numrows - 2 && col == 0 && placement.numcols % 4 != 0) {
                        placement.setCorner(placement.numrows - 3, 0, chr, 1);
                        placement.setCorner(placement.numrows - 2, 0, chr, 2);
                        placement.setCorner(placement.numrows - 1, 0, chr, 3);
                        placement.setCorner(0, placement.numcols - 4, chr, 4);
                        placement.setCorner(0, placement.numcols - 3, chr, 5);
                        placement.setCorner(0, placement.numcols - 2, chr, 6);
                        placement.setCorner(0, placement.numcols - 1, chr, 7);
                        placement.setCorner(1, placement.numcols - 1, chr, 8);
                        ++chr;
                    }

                    if (row == placement.numrows - 2 && col == 0 && placement.numcols % 8 == 4) {
                        placement.setCorner(placement.numrows - 3, 0, chr, 1);
                        placement.setCorner(placement.numrows - 2, 0, chr, 2);
                        placement.setCorner(placement.numrows - 1, 0, chr, 3);
                        placement.setCorner(0, placement.numcols - 2, chr, 4);
                        placement.setCorner(0, placement.numcols - 1, chr, 5);
                        placement.setCorner(1, placement.numcols - 1, chr, 6);
                        placement.setCorner(2, placement.numcols - 1, chr, 7);
                        placement.setCorner(3, placement.numcols - 1, chr, 8);
                        ++chr;
                    }

                    if (row == placement.numrows + 4 && col == 2 && placement.numcols % 8 == 0) {
                        placement.setCorner(placement.numrows - 1, 0, chr, 1);
                        placement.setCorner(placement.numrows - 1, placement.numcols - 1, chr, 2);
                        placement.setCorner(0, placement.numcols - 3, chr, 3);
                        placement.setCorner(0, placement.numcols - 2, chr, 4);
                        placement.setCorner(0, placement.numcols - 1, chr, 5);
                        placement.setCorner(1, placement.numcols - 3, chr, 6);
                        placement.setCorner(1, placement.numcols - 2, chr, 7);
                        placement.setCorner(1, placement.numcols - 1, chr, 8);
                        ++chr;
                    }

                    // Upward-right diagonal sweep in steps of two rows and two columns. Modules
                    // already set or outside the grid are skipped without using up a codeword.
                    // hasBit takes column first, while placeModuleBit takes row first.
                    do {
                        if (row < placement.numrows && col >= 0 && !placement.hasBit(col, row)) {
                            placement.placeModuleBit(row, col, chr);
                            ++chr;
                        }
                        row -= 2;
                        col += 2;
                    } while (row >= 0 && col < placement.numcols);
                    // Moves to the start of the next diagonal before sweeping the other way.
                    ++row;
                    col += 3;

                    // Downward-left diagonal sweep, the mirror of the one above.
                    do {
                        if (row >= 0 && col < placement.numcols && !placement.hasBit(col, row)) {
                            placement.placeModuleBit(row, col, chr);
                            ++chr;
                        }
                        row += 2;
                        col -= 2;
                    } while (row < placement.numrows && col >= 0);
                    // The loop ends once both row and column are past the grid, when every
                    // reachable position has been visited.
                    row += 3;
                    ++col;

                    if (row >= placement.numrows && col >= placement.numcols) {
                        break;
                    }
                }

                // An unfilled bottom-right corner is given a fixed pattern of two set modules on
                // the diagonal.
                if (!placement.hasBit(placement.numcols - 1, placement.numrows - 1)) {
                    placement.setBit(placement.numcols - 1, placement.numrows - 1, true);
                    placement.setBit(placement.numcols - 2, placement.numrows - 2, true);
                }

                int symbolWidth = symbolInfo.getSymbolDataWidth();
                int symbolHeight = symbolInfo.getSymbolDataHeight();
                // The module grid is the data area plus a two-module frame around each data
                // region.
                ModuleGrid grid = new ModuleGrid(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
                int matrixY = 0;

                int matrixX;
                for (int y = 0; y < symbolHeight; ++y) {
                    // Each region starts with a row that alternates on and off from the left edge.
                    if (y % symbolInfo.matrixHeight == 0) {
                        matrixX = 0;

                        for (int x = 0; x < symbolInfo.getSymbolWidth(); ++x) {
                            grid.set(matrixX, matrixY, x % 2 == 0);
                            ++matrixX;
                        }

                        ++matrixY;
                    }

                    matrixX = 0;

                    // Every region row begins with a solid left column, then carries the data
                    // bits, then ends with a column that alternates by row parity.
                    for (int x = 0; x < symbolWidth; ++x) {
                        if (x % symbolInfo.matrixWidth == 0) {
                            grid.set(matrixX, matrixY, true);
                            ++matrixX;
                        }

                        // Placement bits are stored row by row, so index numcols * y + x reads the
                        // data area at (x, y); only a value of 1 becomes a dark module.
                        grid.set(matrixX, matrixY, placement.bits[placement.numcols * y + x] == 1);
                        ++matrixX;
                        if (x % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                            grid.set(matrixX, matrixY, y % 2 == 0);
                            ++matrixX;
                        }
                    }

                    ++matrixY;
                    // Each region closes with a solid bottom row, completing the L-shaped finder.
                    if (y % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                        matrixX = 0;

                        for (int x = 0; x < symbolInfo.getSymbolWidth(); ++x) {
                            grid.set(matrixX, matrixY, true);
                            ++matrixX;
                        }

                        ++matrixY;
                    }
                }

                // Scales the module grid into the requested size, centred when it fits.
                int inputWidth = grid.width;
                int inputHeight = grid.height;
                // The output is at least the grid size. multiple is the largest whole scale that
                // fits both dimensions. Example: a 12 by 12 grid asked at 100 by 100 gives
                // multiple 8, a 96 by 96 drawing, and padding that centres it.
                int outputWidth = Math.max(width, inputWidth);
                int outputHeight = Math.max(height, inputHeight);
                int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
                int leftPadding = ConvertHelper.solveInt(inputWidth, multiple, outputWidth, 2);
                int topPadding = ConvertHelper.solveInt(inputHeight, multiple, outputHeight, 2);
                BitMatrix output;
                // A request smaller than the grid in either direction yields the grid at scale 1
                // with no padding, so the result can be larger than requested.
                if (height >= inputHeight && width >= inputWidth) {
                    output = new BitMatrix(width, height);
                } else {
                    output = new BitMatrix(inputWidth, inputHeight);
                    leftPadding = 0;
                    topPadding = 0;
                }
                // Clears the matrix so only dark modules are drawn below.
                output.clear();
                int inputY = 0;
                int outputY = topPadding;
                while (inputY < inputHeight) {
                    int inputX = 0;
                    int outputX = leftPadding;
                    while (inputX < inputWidth) {
                        // Each dark module becomes a multiple by multiple square at its scaled
                        // position.
                        if (grid.get(inputX, inputY) == 1) {
                            output.setRegion(outputX, outputY, multiple, multiple);
                        }
                        inputX++;
                        outputX += multiple;
                    }
                    inputY++;
                    outputY += multiple;
                }
                return output;
            }
        }
    }

    /**
     * Device wall-clock time in milliseconds since the epoch.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Generic erasure makes the cast do nothing at run time, so any Throwable, checked ones
     * included, is thrown without being declared. The method never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
