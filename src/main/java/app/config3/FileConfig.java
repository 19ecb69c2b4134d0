/*
 * Reads a JSON file into a FileConfig holding index, x, y, zIndex and scale. loadFromFile checks
 * that the path is non-empty and that the download manager holder reports files for it, reads the
 * whole file, takes one nested object and copies five fields from it with defaults. It returns
 * null when any of those steps fails, and logs JSON and IO errors under an XOR-built tag.
 */
package app.config3;

import android.content.Context;
import android.text.TextUtils;

import codec.DecoderHolder;

import app.download2.DownloadManager2;
import util.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Position and scale values read from a JSON file.
 */
public class FileConfig {
    public static final String logTag;
    /**
     * These defaults match the fallbacks used when a JSON field is absent: -1 for both indexes, 0
     * for x and y, 1 for scale.
     */
    public int index = -1;
    public float x = 0;
    public float y = 0;
    public int zIndex = -1;
    public float scale = 1.0f;

    static {
        // XOR-decode the log tag
        byte[] data = {};
        byte[] key = {90, 29};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    public static FileConfig loadFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Context appContext = DownloadManager2.appContext;
        // The path must be reported by the download manager holder before the file is opened at
        // all.
        if (!DownloadManager2.DownloadManagerHolder.INSTANCE.hasFiles(filePath)) {
            return null;
        }

        FileConfig fileConfig = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            // available() is taken as the file size, and parsing happens only if a single read
            // fills the buffer; a short read leaves fileConfig null.
            byte[] buffer = new byte[fileInputStream.available()];
            if (fileInputStream.read(buffer) == buffer.length) {
                // new String(buffer) uses the platform default charset, which on Android is UTF-8.
                JSONObject json = new JSONObject(new String(buffer));
                JSONObject fileSettings = json.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{86, -7}));
                if (null != fileSettings) {
                    fileConfig = new FileConfig();
                    fileConfig.index = fileSettings.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), -1);
                    // optDouble returns the default when the field is missing or not numeric; the
                    // double is then narrowed to float.
                    fileConfig.x = (float) fileSettings.optDouble(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                    fileConfig.y = (float) fileSettings.optDouble(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
                    fileConfig.zIndex = fileSettings.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), -1);
                    fileConfig.scale = (float) fileSettings.optDouble(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 1);
                }
            }
        } catch (JSONException e) {
            Logger2.logException(logTag, e);
        } catch (IOException e) {
            Logger2.logException(logTag, e);
        } finally {
            // The stream is closed whether parsing succeeded or threw; a close failure is logged,
            // not rethrown.
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    Logger2.logException(logTag, e);
                }
            }
        }
        // Null here means no matching file, a short read, no nested object, or a caught JSON or IO
        // exception.
        return fileConfig;
    }
}
