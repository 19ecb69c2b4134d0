/*
 * Gathers static helpers used by other screens. They XOR-decode byte arrays into text and store or
 * append it, inflate layouts, and look up views by resource name instead of by generated id.
 * Others compose strings from prefixes, numbers, exception messages and a REST base URL, log them
 * or put them into maps, build small maps, and check whether a path exists. Most builder helpers
 * append to a StringBuilder the caller owns, so text already in the builder is part of what they
 * return, log or store.
 */
package app.bridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics3.ActionCallback;
import app.chat.letter.LetterChatActivity;
import app.log.FileLogger;
import app.model7.IntRange2;
import app.ui8.DebugSettingsActivity;
import app.util5.EventCallback;

import com.galvatix.money.CodeMessageMap;

import fragments.RecordPanel;

import codec.StringDecoder;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import twitter4j.conf.Configuration;

import view.FlingView;

import utils.ResourceUtils;

import app.dialog2.ContentLayout;

public final class ChatUtils implements ActionCallback, EventCallback {
    /**
     * Two separate shared instances; the class has no instance fields, so they hold no state.
     */
    public static final ChatUtils instance = new ChatUtils();
    public static final ChatUtils fallbackInstance = new ChatUtils();

    /**
     * Decodes in place by XORing byte i with key[i % key.length] and stores the UTF-8 text in
     * target under result. The return value is mapValue boxed as an Integer, not anything read
     * from the map.
     */
    public static Integer putDecoded(byte[] encoded, byte[] key, CodeMessageMap target, Integer result, int mapValue) {
        int keyLen = key.length;
        for (int i = 0; i < encoded.length; i++) {
            int keyIndex = i % keyLen;
            encoded[i] = (byte) (encoded[i] ^ key[keyIndex]);
        }
        Charset charset = StandardCharsets.UTF_8;
        String decoded = new String(encoded, charset);
        target.put(result, decoded);
        return mapValue;
    }

    /**
     * Uses the same in-place XOR decoding, appends the text and returns the builder's whole
     * contents, so earlier text is included.
     */
    public static String appendDecoded(byte[] encoded, byte[] key, StringBuilder builder) {
        int keyLen = key.length;
        for (int i = 0; i < encoded.length; i++) {
            int keyIndex = i % keyLen;
            encoded[i] = (byte) (encoded[i] ^ key[keyIndex]);
        }
        Charset charset = StandardCharsets.UTF_8;
        String decoded = new String(encoded, charset);
        builder.append(decoded);
        return builder.toString();
    }

    /**
     * The inflater comes from viewGroup's context, while root and attachToRoot go straight to
     * LayoutInflater.inflate, so the context source and the parent can be different groups.
     */
    public static View inflate(ViewGroup viewGroup, int layoutId, ViewGroup root, boolean attachToRoot) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, root, attachToRoot);
    }

    /**
     * The id is resolved at runtime from a resource name and type through the panel's context,
     * then searched for under root; findViewById returns null when no view under root has that id.
     */
    public static View findChildViewByName(RecordPanel recordPanel, String resourceName, String defType, View root) {
        Context context = recordPanel.getPanelContext();
        int id = ResourceUtils.getResourceId(context, resourceName, defType);
        return root.findViewById(id);
    }

    public static View findViewByName(ContentLayout host, String resourceName, String defType) {
        Context context = host.getContext();
        int id = ResourceUtils.getResourceId(context, resourceName, defType);
        return host.findViewById(id);
    }

    /**
     * For example, buildString(16, "id=", 7) returns "id=7"; initialCapacity only sizes the
     * builder.
     */
    public static String buildString(int initialCapacity, String prefix, int suffix) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The decoder turns encoded and key into a prefix, and the number follows it, so a prefix "n="
     * and a number 3 add "n=3" to whatever the builder already held.
     */
    public static String appendDecodedNumber(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, int number) {
        String prefix = decoder.decode(encoded, key);
        builder.append(prefix);
        builder.append(number);
        return builder.toString();
    }

    /**
     * Appends the configuration's REST base URL and then prefix, returning all text in builder.
     */
    public static String hashVideoCall(Configuration configuration, StringBuilder builder, String prefix) {
        String baseUrl = configuration.getRestBaseURL();
        builder.append(baseUrl);
        builder.append(prefix);
        return builder.toString();
    }

    /**
     * Uses a raw HashMap; if k1 equals k2, v2 replaces v1 and the map holds one entry.
     */
    public static HashMap newStringMap(String k1, String v1, String k2, String v2) {
        HashMap map = new HashMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /**
     * The start and end values are wrapped in an IntRange2 that becomes the view's adapter.
     */
    public static void setRangeAdapter(int start, int end, FlingView view) {
        IntRange2 adapter = new IntRange2(start, end);
        view.setAdapter(adapter);
    }

    /**
     * Same as appendDecodedNumber but returns nothing, so the caller reads the result from
     * builder.
     */
    public static void appendDecodedValue(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, int number) {
        String prefix = decoder.decode(encoded, key);
        builder.append(prefix);
        builder.append(number);
    }

    /**
     * The logged message is the builder's full contents after the decoded text is appended, not
     * the decoded text alone.
     */
    public static void logDecoded(StringDecoder decoder, byte[] encoded, byte[] key, StringBuilder builder, String tag) {
        String load = decoder.decode(encoded, key);
        builder.append(load);
        String message = builder.toString();
        FileLogger.logTagged(tag, message);
    }

    public static void appendJoined(StringBuilder builder, String prefix, char delimiter, String suffix) {
        builder.append(prefix);
        builder.append(delimiter);
        builder.append(suffix);
    }

    /**
     * getMessage may return null, and StringBuilder.append then adds the four characters "null".
     */
    public static void appendExceptionMessage(StringBuilder builder, String prefix, Exception exception) {
        builder.append(prefix);
        String message = exception.getMessage();
        builder.append(message);
    }

    /**
     * Logs everything in builder under tag, including any text it held before prefix.
     */
    public static void appendAndLog(StringBuilder builder, String prefix, String suffix, String tag) {
        builder.append(prefix);
        builder.append(suffix);
        String message = builder.toString();
        FileLogger.logTagged(tag, message);
    }

    /**
     * Stores the builder's full text under key, replacing any earlier value for that key.
     */
    public static void appendAndPut(StringBuilder builder, String prefix, String message, HashMap table, String key) {
        builder.append(prefix);
        builder.append(message);
        String value = builder.toString();
        table.put(key, value);
    }

    public static void hideViews(DebugSettingsActivity activity, int id1, int id2, int id3, int id4) {
        activity.hideView(id1);
        activity.hideView(id2);
        activity.hideView(id3);
        activity.hideView(id4);
    }

    /**
     * Reports whether anything, file or directory, exists at the path.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    @Override
    public void onEvent(int i, Object obj) {
    }

    @Override
    public void onConfirm() {
        String unused;
        unused = LetterChatActivity.EXTRA_USER_INFO;
    }
}
