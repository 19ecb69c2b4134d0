/*
 * Turns a JSON reply into a ProfileInfo, logs the report text together with the reply, records a
 * launch through SessionTracker and opens MainActivity with that profile. The static block decodes
 * the log tag once into endpoint, which submitReport uses for its log line. Parsing is best
 * effort: an exception stops the filling of the profile, but the logging and navigation still run
 * with whatever fields were already set.
 */
package app.report5;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.log.FileLogger;

import app.session4.ProfileInfo;

import app.ui7.MainActivity;

import app.util3.SessionTracker;

import app.config8.MainApplication;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportSubmitter {

    /**
     * Its only use here is as the tag passed to FileLogger.logTagged.
     */
    public static final String endpoint;

    static {
        // XOR-decode the log tag
        byte[] data = {};
        byte[] key = {80, -32};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        endpoint = new String(data, charset);
    }

    /**
     * result must be JSON text, while report and style are used only for the log line and the
     * launch report.
     */
    public static void submitReport(String result, String report, int style) {
        ProfileInfo info = new ProfileInfo();
        try {
            JSONObject object = new JSONObject(result);
            StringDecoder decoder = DecoderHolder.decoder;
            // If this nested object is missing, call is null and the next read throws a
            // NullPointerException; the empty catch swallows it and leaves info with its default
            // values.
            JSONObject call = object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{36, 63}));
            info.nickname = call.optString(decoder.decode(new byte[]{}, new byte[]{}));
            info.name = call.optString(decoder.decode(new byte[]{}, new byte[]{}));
            info.timestamp = call.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            info.level = call.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            info.type = call.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            info.title = call.optString(decoder.decode(new byte[]{}, new byte[]{}));
            info.extra = call.optString(decoder.decode(new byte[]{}, new byte[]{}));
            info.url = call.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // Values from this inner object overwrite the level and title set just above, so the
            // inner values win when both exist; status and tags are set only here.
            JSONObject basic = call.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (basic != null) {
                info.level = basic.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                info.status = basic.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                info.title = basic.optString(decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray array = basic.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                // tags gets an empty list when the array is missing or empty, but stays unset when
                // the inner object itself is missing.
                ArrayList<String> list = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                }
                info.tags = list;
            }
        } catch (Exception e) {
        }
        // XOR-decode the two log text pieces
        byte[] head = {};
        byte[] headKey = {-71, -57};
        int headLength = head.length;
        int headKeyLength = headKey.length;
        int headPos = 0;
        int headKeyPos = 0;
        // The same repeating two-byte XOR as in the static block is applied to head and then to
        // middle, each with its own key.
        while (headPos < headLength) {
            if (headKeyPos >= headKeyLength) {
                headKeyPos = 0;
            }
            head[headPos] ^= headKey[headKeyPos];
            headPos++;
            headKeyPos++;
        }
        byte[] middle = {};
        byte[] middleKey = {-41, -114};
        int middleLength = middle.length;
        int middleKeyLength = middleKey.length;
        int middlePos = 0;
        int middleKeyPos = 0;
        while (middlePos < middleLength) {
            if (middleKeyPos >= middleKeyLength) {
                middleKeyPos = 0;
            }
            middle[middlePos] ^= middleKey[middleKeyPos];
            middlePos++;
            middleKeyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The logged text is head, report, middle and then the raw result, in that order.
        FileLogger.logTagged(endpoint, new String(head, charset) + report + new String(middle, charset) + result);
        SessionTracker.reportLaunch(2, style);
        // Starts MainActivity with the application instance as context and the parsed profile,
        // even when parsing failed partway.
        MainActivity.startWithIntent(MainApplication.instance, 15, 35, 6, null, null, info);
    }
}
