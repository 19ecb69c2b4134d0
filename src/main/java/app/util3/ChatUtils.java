/*
 * Collects static helpers used by a chat and live-stream client. The first group detects pairs of
 * repeating bar patterns in a BitMatrix. findFinderPatterns drives findEdgePatterns, which calls
 * findPatternRange on each row, which scores candidates with calcPatternError. resolveUrl takes a
 * scheme code numbered as getUrlSchemeType returns it and resolves relative links against a page
 * address. Also shared here: a lazily created static MediaPlayer, index-bound checks that throw
 * descriptive exceptions, and listener callbacks that log an SDK init result or read a remote
 * config value.
 */
package app.util3;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomSDKInitCallback;

import app.bridge.ViewUtils;
import app.callbacks.Callback2;
import checks.Assert;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.content.ContentValuesBuilder;
import app.flags.EventListener2;
import app.flags.ObservableValue;
import app.flags.Properties;
import app.json.RemoteConfigHub;
import app.live.config.ChatListener;
import app.report3.TrackEvent;
import app.res.ResourceUtils;
import barcode.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChatUtils implements ChatListener, EventListener2, LMStreamRoomSDKInitCallback {

    public static final StringDecoder keyDecoderA = new StringDecoder();
    public static final StringDecoder keyDecoderB = new StringDecoder();

    /**
     * Shared static state with no synchronization, so it is visible to every caller of this class.
     */
    public static Callback2 callback;
    public static MediaPlayer mediaPlayer;
    public static final ChatUtils INSTANCE = new ChatUtils();
    /**
     * Read and written only through isEnabled and setEnabled.
     */
    public static boolean enabled;

    public static ChatUtils sharedInstance;

    /**
     * Slot maps: entry i names the slot in the eight-point result that receives corner i from
     * findEdgePatterns. Pattern arrays: the relative run widths that calcPatternError compares
     * scanned runs against.
     */
    public static final int[] firstSlotMap = {};
    public static final int[] secondSlotMap = {};
    public static final int[] firstPattern = {};
    public static final int[] secondPattern = {};

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean newEnabledValue) {
        enabled = newEnabledValue;
    }

    /**
     * Scans downward from row 0 for a left pattern, then a right pattern starting at the left
     * one's corner, and collects each combined eight-point result. With act false it stops after
     * the first hit; otherwise it keeps going until no hit remains.
     */
    public static List findFinderPatterns(boolean act, BitMatrix image) {
        ArrayList caught = new ArrayList();
        int start = 0;
        // Each pass of the outer loop begins a new row band with column 0 and nothing yet found in
        // it.
        while (true) {
            int top = 0;
            boolean foundInRow = false;
            while (true) {
                int height = image.getHeight();
                if (start >= height) {
                    return caught;
                }
                int width = image.getWidth();
                // Filled by copying the four corners from each side search into the slots the maps
                // name; unmapped slots stay null.
                ResultPoint[] points = new ResultPoint[8];
                ResultPoint[] leftSpots = findEdgePatterns(image, height, width, start, top, firstPattern);
                for (int i = 0; i < firstSlotMap.length; i++) {
                    points[firstSlotMap[i]] = leftSpots[i];
                }
                int rightStart;
                // When slot 4 holds a corner, the right-side search starts from that corner's
                // position instead of the current row.
                if (points[4] != null) {
                    top = (int) points[4].x;
                    rightStart = (int) points[4].y;
                } else {
                    rightStart = start;
                }
                ResultPoint[] rightSpots = findEdgePatterns(image, height, width, rightStart, top, secondPattern);
                for (int i2 = 0; i2 < secondSlotMap.length; i2++) {
                    points[secondSlotMap[i2]] = rightSpots[i2];
                }
                // Neither slot 0 nor slot 3 filled counts as no further pattern.
                if (points[0] == null && points[3] == null) {
                    // If this band produced results, restart five rows below the lowest slot 1 or
                    // slot 3 corner seen in any collected result. Otherwise the scan is finished.
                    if (foundInRow) {
                        // 跳过本行已找到的区域，从新的一行重新查找
                        ArrayList spots = caught;
                        for (int j = 0; j < spots.size(); j++) {
                            ResultPoint[] point = (ResultPoint[]) spots.get(j);
                            if (point[1] != null) {
                                start = (int) Math.max(start, point[1].y);
                            }
                            if (point[3] != null) {
                                start = Math.max(start, (int) point[3].y);
                            }
                        }
                        start += 5;
                        break;
                    }
                    return caught;
                }
                caught.add(points);
                if (act == false) {
                    return caught;
                }
                // Continues from slot 2 when present, else from slot 4. This keeps later searches
                // past the region just collected.
                if (points[2] != null) {
                    top = (int) points[2].x;
                    start = (int) points[2].y;
                } else {
                    top = (int) points[4].x;
                    start = (int) points[4].y;
                }
                foundInRow = true;
            }
        }
    }

    /**
     * Finds, on one row, a horizontal span whose alternating runs match the pattern widths.
     * Returns start and end columns, or null. The counters array is reused scratch space and must
     * hold at least pattern.length entries.
     */
    public static int[] findPatternRange(BitMatrix matrix, int column, int row, int width, boolean whiteFirst, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int drift = 0;
        int start = column;
        // Steps left at most three pixels while the pixel is set, so a start landing inside a bar
        // still captures the bar's beginning.
        while (matrix.get(start, row) && start > 0 && drift < 3) {
            drift++;
            start--;
        }
        int length = pattern.length;
        boolean isWhite = whiteFirst;
        int patternStart = start;
        int counterPosition = 0;
        for (int x = start; x < width; x++) {
            // With whiteFirst false, set pixels are counted in the first run, and the expected
            // colour flips at each run change.
            if (matrix.get(x, row) != isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                if (counterPosition == length - 1) {
                    // With tolerance 0.8 and a threshold of 0.42, a window of exactly
                    // pattern.length runs is accepted at the first colour change that completes
                    // it.
                    if (calcPatternError(counters, pattern, 0.8f) < 0.42f) {
                        return new int[]{patternStart, x};
                    }
                    // On a miss the window slides by two runs: the start column moves past the
                    // first two widths, and the remaining counts shift left by two. The scan then
                    // continues with one run fewer than the pattern, which keeps the colour parity
                    // the same.
                    patternStart += counters[0] + counters[1];
                    int last = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, last);
                    counters[last] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The pixel that ended the previous run begins the new run.
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // A pattern whose last run reaches the row's right edge is checked here, because no colour
        // change follows it inside the loop.
        if (counterPosition == length - 1 && calcPatternError(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{patternStart, width - 1};
        }
        return null;
    }

    /**
     * Returns four corners of a vertical band: 0 and 1 are the left and right columns at its top
     * row, 2 and 3 at its bottom row. All four are null if no band spans at least ten rows.
     */
    public static ResultPoint[] findEdgePatterns(BitMatrix matrix, int height, int width, int startRow, int startColumn, int[] pattern) {
        ResultPoint[] resultPointArr = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        boolean found;
        // Probes every fifth row until some row matches, then walks upward row by row to the
        // earliest row that still matches.
        while (true) {
            if (startRow >= height) {
                found = false;
                break;
            }
            int[] range = findPatternRange(matrix, startColumn, startRow, width, false, pattern, counters);
            if (range != null) {
                // 向上回退到图案最早出现的那一行
                while (startRow > 0) {
                    startRow--;
                    int[] previous = findPatternRange(matrix, startColumn, startRow, width, false, pattern, counters);
                    if (previous == null) {
                        startRow++;
                        break;
                    }
                    range = previous;
                }
                float top = startRow;
                resultPointArr[0] = new ResultPoint(range[0], top);
                resultPointArr[1] = new ResultPoint(range[1], top);
                found = true;
                break;
            }
            // A five-row step trades precision for speed; the upward walk above recovers the exact
            // top row.
            startRow += 5;
        }
        // If nothing was found, startRow is already at or past height, so row minus startRow is 1
        // and the corners are cleared below.
        int row = startRow + 1;
        if (found) {
            int[] previousRange = {(int) resultPointArr[0].x, (int) resultPointArr[1].x};
            int skipped = 0;
            for (; row < height; row++) {
                int[] range = findPatternRange(matrix, previousRange[0], row, width, false, pattern, counters);
                // A row continues the band only if both ends lie within 4 pixels of the last
                // accepted range. Drift is followed row by row because previousRange is updated.
                if (range != null && Math.abs(previousRange[0] - range[0]) < 5 && Math.abs(previousRange[1] - range[1]) < 5) {
                    previousRange = range;
                    skipped = 0;
                } else {
                    // Up to 26 consecutive rows may fail, so small gaps or noise do not end the
                    // band; the 27th consecutive miss stops the walk.
                    if (skipped > 25) {
                        break;
                    }
                    skipped++;
                }
            }
            // Moves back to the last matching row. Example: a break after 27 misses subtracts 27,
            // which lands on the row before the first miss.
            row -= skipped + 1;
            float bottom = row;
            resultPointArr[2] = new ResultPoint(previousRange[0], bottom);
            resultPointArr[3] = new ResultPoint(previousRange[1], bottom);
        }
        if (row - startRow < 10) {
            Arrays.fill(resultPointArr, null);
        }
        return resultPointArr;
    }

    /**
     * Only the value 80 yields an animation resource id: slide-in when z is true, slide-out
     * otherwise. Any other value returns -1.
     */
    public static int getPickerAnimation(Context context, int i, boolean z) {
        if (i != 80) {
            return -1;
        }
        if (z) {
            return ResourceUtils.getIdentifier(context, "anim", "sobot_pickerview_slide_in_bottom");
        }
        return ResourceUtils.getIdentifier(context, "anim", "sobot_pickerview_slide_out_bottom");
    }

    /**
     * TextUtils.isEmpty is called with null, so the fixed service root is returned. The user URL
     * builders append their paths to this value.
     */
    public static String getBaseUrl() {
        if (TextUtils.isEmpty(null)) {
            return "https://api.sobot.com/";
        }
        return null;
    }

    public static String getUserUrlV1() {
        return getBaseUrl() + "chat-sdk/sdk/user/v1/";
    }

    public static String getUserUrlV2() {
        return getBaseUrl() + "chat-sdk/sdk/user/v2/";
    }

    /**
     * Code 0 means resolve against urlFrom. Codes 1 and 5 return the trimmed url as is, and any
     * other code returns url untouched. An empty url yields null, and any exception yields an
     * empty string.
     */
    public static String resolveUrl(String url, short urlType, String urlFrom) {
        boolean original = false;
        if (urlType != 0) {
            if (urlType == 1 || urlType == 5) {
                original = true;
            }
            else {
                return url;
            }

        }

        try {
            if (url.length() > 0) {
                String path = url.trim();
                if (path != null && path.length() > 0) {
                    String pureUrlFrom;
                    // Any query part of the page address is dropped so it cannot add slashes. With
                    // no page address, the 4-character prefix read below throws, so the catch
                    // returns an empty string.
                    if (urlFrom != null && urlFrom.length() > 0) {
                        pureUrlFrom = urlFrom.trim();

                        if (pureUrlFrom == null || pureUrlFrom.length() <= 0) {
                            return url;
                        }

                        int location = pureUrlFrom.indexOf('?');

                        if (location > 0) {
                            pureUrlFrom = pureUrlFrom.substring(0, location);
                        }
                    } else {
                        pureUrlFrom = "";
                    }

                    if (!original) {
                        String strHttp = pureUrlFrom.substring(0, 4);
                        int httpMin = 0;
                        // When the page address begins with http, the search for the host's first
                        // slash starts at index 8, past the scheme separator.
                        if (strHttp.toLowerCase().compareTo("http") == 0) {
                            httpMin = 8;
                        }
                        int umin = 0;
                        if (httpMin > 0) {
                            umin = pureUrlFrom.indexOf('/', httpMin);
                        } else {
                            umin = pureUrlFrom.indexOf('/', 0);
                        }

                        // umin ends the site root and umax ends the page's directory. When there
                        // is no such slash, each falls back to the whole page address.
                        if (umin <= 0) {
                            umin = pureUrlFrom.length();
                        }

                        int umax = pureUrlFrom.lastIndexOf('/');
                        if (umax < httpMin) {
                            umax = pureUrlFrom.length();
                        }

                        String base;
                        // 以 / 开头，取站点根地址
                        if (path.length() > 0 && path.charAt(0) == '/') {
                            base = pureUrlFrom.substring(0, umin);
                        }
                        // 是相对路径
                        else if (path.length() > 0 && path.charAt(0) != '.') {
                            base = pureUrlFrom.substring(0, umax);
                        }
                        else {
                            // Counts leading ../ segments and strips them from path. Only paths
                            // longer than three characters are examined.
                            int count = -1;

                            // 处理相对地址，比如会有这样的情况../../sdf/sf/a.jpg
                            boolean result = false;
                            String constant = "../";

                            while (!result) {
                                ++count;
                                if (path.length() > 3) {
                                    String getUrl = path.substring(0, 3);
                                    if (getUrl.compareTo(constant) == 0) {
                                        path = path.substring(3, path.length());
                                    } else {
                                        result = true;
                                    }
                                } else {
                                    result = true;
                                }
                            }

                            base = pureUrlFrom.substring(0, umax);

                            String strCount;
                            while (count-- > 0) {
                                int umax_sub = base.lastIndexOf('/');
                                if (umax_sub > 0) {
                                    strCount = base.substring(0, umax_sub);
                                    base = strCount;
                                }
                            }
                        }

                        // Joins base and path with exactly one slash between them.
                        if (path.charAt(0) != '/' && base.charAt(base.length() - 1) != '/') {
                            return base + "/" + path;
                        }
                        else if (path.charAt(0) == '/' && base.charAt(base.length() - 1) == '/') {
                            return base + path.substring(1, path.length());
                        }
                        else {
                            return base + path;
                        }
                    }

                    return path;
                } else {
                    return url;
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Creates the player on first use and returns the same instance afterwards, until the field is
     * reassigned.
     */
    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        return mediaPlayer;
    }

    /**
     * Looks up each candidate id by name on every call. Id 0 and unmatched ids return null.
     */
    public static String getPanelViewName(Context context, int res) {

        if (res == 0) {
            return null;
        }
        else if (res == ResourceUtils.getIdentifier(
                context,
                "",
                "sobot_btn_upload_view")) {
            return "ChattingPanelUploadView";
        }
        else if (res == ResourceUtils.getIdentifier(
                context,
                "",
                "sobot_btn_emoticon_view")) {
            return "ChattingPanelEmoticonView";
        }
        else {
            return null;
        }
    }

    /**
     * Classifies a link by case-insensitive prefix. 5 for https, 1 for any other http prefix, 2
     * for wtai, 3 for mailto, 4 for javascript, 0 otherwise. The url must be non-null and not
     * empty after trimming. A short string whose leading characters match a prefix throws when
     * indexing past its end.
     */
    public static short getUrlSchemeType(String url) {

        url = url.trim();

        char[] ca = url.toCharArray();

        if ((ca[0] == 'h' || ca[0] == 'H') &&
                (ca[1] == 't' || ca[1] == 'T') &&
                (ca[2] == 't' || ca[2] == 'T') &&
                (ca[3] == 'p' || ca[3] == 'P')) {
            if ((ca[4] == 's' || ca[4] == 'S')) {
                return 5;
            } else {
                return 1;
            }
        }

        if ((ca[0] == 'w' || ca[0] == 'W') &&
                (ca[1] == 't' || ca[1] == 'T') &&
                (ca[2] == 'a' || ca[2] == 'A') &&
                (ca[3] == 'i' || ca[3] == 'I')) {
            return 2;
        }

        if ((ca[0] == 'm' || ca[0] == 'M') &&
                (ca[1] == 'a' || ca[1] == 'A') &&
                (ca[2] == 'i' || ca[2] == 'I') &&
                (ca[3] == 'l' || ca[3] == 'L') &&
                (ca[4] == 't' || ca[4] == 'T') &&
                (ca[5] == 'o' || ca[5] == 'O')) {
            return 3;
        }

        if ((ca[0] == 'j' || ca[0] == 'J') &&
                (ca[1] == 'a' || ca[1] == 'A') &&
                (ca[2] == 'v' || ca[2] == 'V') &&
                (ca[3] == 'a' || ca[3] == 'A') &&
                (ca[4] == 's' || ca[4] == 'S') &&
                (ca[5] == 'c' || ca[5] == 'C') &&
                (ca[6] == 'r' || ca[6] == 'R') &&
                (ca[7] == 'i' || ca[7] == 'I') &&
                (ca[8] == 'p' || ca[8] == 'P') &&
                (ca[9] == 't' || ca[9] == 'T')) {
            return 4;
        }
        return 0;
    }

    /**
     * mi is the minutes within the hour and se is the seconds within the minute. Example: 3725
     * gives mi 2 and se 5.
     */
    public static String formatDuration(long time) {
        long mi = (time - (time / 3600L) * 3600L) / 60L;
        long se = time % 60L;

        Locale obj = Locale.US;

        // 对格式串做循环异或解码
        byte[] format = {};
        // Each format byte is XORed with the key byte at the same position modulo the key length,
        // which produces the text passed to String.format.
        byte[] formatKey = {127, 81};
        int length = format.length;
        int keyLength = formatKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            format[i] ^= formatKey[k];
            i++;
            k++;
        }

        Charset u = StandardCharsets.UTF_8;
        return String.format(obj, new String(format, u), Long.valueOf(mi), Long.valueOf(se));
    }

    /**
     * Prints the full stack trace into memory and returns it, logging the throwable through
     * Assert.log with a decoded message. Any exception during this returns an empty string.
     */
    public static final String stackTraceToString(Throwable throwable) {
        byte[] tag = {};
        byte[] tagKey = {68, -109};
        int i = 0;
        int k = 0;
        while (i < tag.length) {
            if (k >= 2) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tag, charset);

        String e;

        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            e = stringWriter.toString();

            byte[] info = {};
            byte[] infoKey = {21, 41};
            int j = 0;
            int n = 0;
            while (j < info.length) {
                if (n >= 2) {
                    n = 0;
                }
                info[j] ^= infoKey[n];
                j++;
                n++;
            }
            Charset infoCharset = StandardCharsets.UTF_8;
            Assert.log(throwable, new String(info, infoCharset));
        } catch (Exception ex) {
            e = "";
        }

        return e;
    }

    /**
     * Decodes a tag and a message with the same cycling two-byte XOR, then logs them together with
     * the init code. The returned value is always 0.
     */
    @Override
    public int onLMStreamRoomSDKInit(int code, Object data) {
        byte[] tagBytes = {118, -18};
        byte[] tagKey = {63, -92};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < tagLength) {
            if (k >= tagKeyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String obj = new String(tagBytes, charset);

        StringBuilder sb = new StringBuilder();
        byte[] msgBytes = {};
        byte[] msgKey = {-15, 89};
        int msgLength = msgBytes.length;
        int msgKeyLength = msgKey.length;
        int j = 0;
        int n = 0;
        while (j < msgLength) {
            if (n >= msgKeyLength) {
                n = 0;
            }
            msgBytes[j] ^= msgKey[n];
            j++;
            n++;
        }
        Charset msg_charset = StandardCharsets.UTF_8;
        ViewUtils.logBuilt(sb, new String(msgBytes, msg_charset), code, obj);

        return 0;
    }

    /**
     * Scales the pattern to the measured width and returns the summed deviation divided by the
     * total width. Returns infinity if the total is smaller than the pattern's sum, or if any run
     * deviates by more than tolerance units. Example: counters {3,1,4} against pattern {1,1,2}
     * give unit 2 and deviations 1, 1 and 0; each is within 1.6, so the result is 2/8 = 0.25.
     */
    public static float calcPatternError(int[] counters, int[] pattern, float tolerance) {
        int length = counters.length;
        int total = 0;
        int expectedTotal = 0;
        for (int i = 0; i < length; i++) {
            total += counters[i];
            expectedTotal += pattern[i];
        }
        if (total < expectedTotal) {
            return Float.POSITIVE_INFINITY;
        }
        float unitSize = ((float) total) / ((float) expectedTotal);
        float maxIndividualVariance = unitSize * tolerance;
        float totalVariance = 0.0f;
        for (int x = 0; x < length; x++) {
            float abs = ((float) counters[x]) > unitSize * ((float) pattern[x]) ? ((float) counters[x]) - (((float) pattern[x]) * unitSize) : (((float) pattern[x]) * unitSize) - ((float) counters[x]);
            if (abs > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += abs;
        }
        return totalVariance / ((float) total);
    }

    /**
     * Builds a tracking event whose name and field keys are decoded from byte arrays. The three
     * integers are stored in order under their own keys.
     */
    public static void recordStats(int firstValue, int secondValue, int thirdValue, String extra) {
        byte[] eventName = {};
        StringDecoder decoder = DecoderHolder.decoder;
        ContentValuesBuilder event = TrackEvent.createEvent(decoder.decode(eventName, new byte[] {}));

        String extraTag = decoder.decode(new byte[] {}, new byte[] {});
        event.values.put(extraTag, Integer.valueOf(firstValue));

        extraTag = decoder.decode(new byte[] {}, new byte[] {});
        event.values.put(extraTag, Integer.valueOf(secondValue));

        extraTag = decoder.decode(new byte[] {}, new byte[] {});
        event.values.put(extraTag, Integer.valueOf(thirdValue));

        // 如果extra为空，就用空字符串代替
        event.putValue(decoder.decode(new byte[] {}, new byte[] {}), extra == null ? "" : extra);
    }

    /**
     * Reads the field before calling getMediaPlayer, so stopping never creates a player.
     */
    public static void stopMediaPlayer() {
        if (mediaPlayer != null && getMediaPlayer().isPlaying()) {
            getMediaPlayer().stop();
        }
    }

    /**
     * Returns index when 0 ≤ index < size. Otherwise it throws IndexOutOfBoundsException, for
     * example "index (5) must be less than size (3)". A non-negative index with a negative size
     * throws IllegalArgumentException instead.
     */
    public static int checkElementIndex(int index, int size, String desc) {
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException(app.bridge.ChatUtils.buildString(26, "negative size: ", size));
            }
            message = String.format("%s (%s) must be less than size (%s)", new Object[]{"index", Integer.valueOf(index), Integer.valueOf(size)});
        } else {
            message = String.format("%s (%s) must not be negative", new Object[]{"index", Integer.valueOf(index)});
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Valid when 0 ≤ start ≤ end ≤ size. A bad start is reported first, then a bad end, then the
     * ordering. Example: start 4, end 2, size 5 reports that end index 2 is less than start index
     * 4.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String badPositionIndex;
            if (start < 0 || start > size) {
                badPositionIndex = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                badPositionIndex = badPositionIndex(end, size, "end index");
            } else {
                badPositionIndex = String.format("end index (%s) must not be less than start index (%s)", new Object[]{Integer.valueOf(end), Integer.valueOf(start)});
            }
            throw new IndexOutOfBoundsException(badPositionIndex);
        }
    }

    /**
     * Builds the message only and does not throw it, except for a non-negative index with a
     * negative size, which throws IllegalArgumentException.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        String message;
        if (index < 0) {
            message = String.format("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        } else if (size < 0) {
            throw new IllegalArgumentException(app.bridge.ChatUtils.buildString(26, "negative size: ", size));
        } else {
            message = String.format("%s (%s) must not be greater than size (%s)", new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
        }
        return message;
    }

    /**
     * Returns the current value held by the shared remote config hub instance.
     */
    @Override
    public Object get() {
        ObservableValue<Long> observableValue = Properties.longProperty;
        return RemoteConfigHub.instance.get().getValue();
    }
}
