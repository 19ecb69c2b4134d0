package cn.zenbedex.android.core.apps;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import codec.DecoderHolder;

/**
 * Keeps one text value in a file, or in the app's preferences under a numbered slot; a value that
 * is missing or can't be read comes back as null.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static String read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(File file, String value) {
        if (file == null || value == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the value stays where it was before
        }
    }

    public static String read(Context context, int slot) {
        if (context == null) {
            return null;
        }
        return prefs(context).getString(slotKey(slot), null);
    }

    public static void write(Context context, String value, int slot) {
        if (context == null || value == null) {
            return;
        }
        prefs(context).edit().putString(slotKey(slot), value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
    }

    private static String slotKey(int slot) {
        return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + slot;
    }
}
