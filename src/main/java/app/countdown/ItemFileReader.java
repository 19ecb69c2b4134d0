/*
 * Reads item lists from a local JSON file and checks whether a token has downloaded files.
 * isValidToken asks the download manager singleton for the token's local path and reports whether
 * files exist there. loadItems reads the whole file into a string, logs it, parses one JSON object
 * and hands its array to ItemEntry.parseItems. It closes the stream on every path and returns null
 * when nothing could be parsed.
 */
package app.countdown;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import app.download2.DownloadManager2;
import app.logging4.FileLogger;
import codec.DecoderHolder;

public class ItemFileReader {

    /**
     * Built once in the static block by XOR with a repeating two-byte key.
     */
    public static final String dataKey;

    static {
        // XOR-decode with a repeating key
        byte[] bs = {};
        byte[] key = {93, 27};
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
        dataKey = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Null or empty tokens, and tokens without a resolvable local path, are rejected before the
     * file check.
     */
    public static boolean isValidToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        Context context = DownloadManager2.appContext;
        DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
        byte[] bs = {};
        byte[] key = {26, -55};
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
        String path = manager.getLocalPath(token, new String(bs, StandardCharsets.UTF_8), false);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return manager.hasFiles(path);
    }

    public static List<ItemEntry> loadItems(File fileDataContainer, String token) {
        List<ItemEntry> result = null;
        FileInputStream fis = null;
        boolean readFailed = false;
        try {
            try {
                fis = new FileInputStream(fileDataContainer);
                // For a file stream available() reports the bytes left, so one read is expected to
                // take the whole file; a short read leaves result null.
                int size = fis.available();
                byte[] input = new byte[size];
                if (fis.read(input) == size) {
                    // Decoded with the platform default charset.
                    String s = new String(input);
                    StringDecoder decoder = DecoderHolder.decoder;
                    FileLogger.logInfo(decoder.decode(new byte[] {}, new byte[] {-33, 57}),
                            decoder.decode(new byte[] {}, new byte[] {}) + s, false);

                    JSONObject currentEntry = new JSONObject(s);
                    JSONArray jsonArray = currentEntry.optJSONArray(decoder.decode(new byte[] {}, new byte[] {}));
                    // A missing or non-array field leaves result null instead of throwing.
                    if (jsonArray != null) {
                        result = ItemEntry.parseItems(jsonArray, token);
                    }
                }
            } catch (IOException | JSONException e) {
                // I/O and JSON errors are logged and signalled through readFailed; result is only
                // set after parsing succeeds, so the caller gets null here.
                readFailed = true;
                byte[] message = {};
                byte[] key = {-5, -30};
                int i = 0;
                int k = 0;
                while (i < message.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                    i++;
                    k++;
                }
                FileLogger.logError(new String(message, StandardCharsets.UTF_8), e);
            }
        } catch (Throwable t) {
            // Any other throwable, such as a runtime exception, closes the stream if it was opened
            // and is rethrown unchanged.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    byte[] message = {};
                    byte[] key = {-35, 4};
                    int i = 0;
                    int k = 0;
                    while (i < message.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                        i++;
                        k++;
                    }
                    FileLogger.logError(new String(message, StandardCharsets.UTF_8), e);
                }
            }
            throw t;
        }

        if (readFailed) {
            // fis is null when the constructor itself failed, for example on a missing file.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    byte[] message = {};
                    byte[] key = {15, 58};
                    int i = 0;
                    int k = 0;
                    while (i < message.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                        i++;
                        k++;
                    }
                    FileLogger.logError(new String(message, StandardCharsets.UTF_8), e);
                }
            }
            return result;
        }

        // On the success path the stream was opened, so it is closed without a null check; close
        // failures are only logged.
        try {
            fis.close();
        } catch (Exception e) {
            byte[] message = {};
            byte[] key = {25, 120};
            int i = 0;
            int k = 0;
            while (i < message.length) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
                i++;
                k++;
            }
            FileLogger.logError(new String(message, StandardCharsets.UTF_8), e);
        }
        // Null means the file was unreadable, short, or lacked the array; otherwise there is one
        // entry per array element, and any entry may be null.
        return result;
    }
}
