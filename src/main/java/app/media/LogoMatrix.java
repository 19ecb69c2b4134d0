package app.media;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * The logo slots of a gift animation, read from its logo config (a file, or the config text
 * itself): the size of the logo matrices (x, y, width, height, handed to the player as they are) and,
 * per slot, its name, its position (alphas) and its matrix data (extras), in the same order.
 */
public class LogoMatrix {
    public ArrayList<String> names;
    public int x;
    public int y;
    public int width;
    public int height;
    public ArrayList<Integer> alphas;
    public ArrayList<byte[]> extras;

    /** Reads the config; 0 when it was read, -1 when it is missing or not a logo config. */
    public int load(String config) {
        names = new ArrayList<>();
        alphas = new ArrayList<>();
        extras = new ArrayList<>();
        if (config == null || config.isEmpty()) {
            return -1;
        }
        try {
            File file = new File(config);
            JSONObject root = new JSONObject(file.isFile() ? readText(file) : config);
            StringDecoder decoder = DecoderHolder.decoder;
            x = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            y = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            width = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            height = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            JSONArray slots = root.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; slots != null && i < slots.length(); i++) {
                JSONObject slot = slots.optJSONObject(i);
                if (slot == null) {
                    continue;
                }
                names.add(slot.optString(decoder.decode(new byte[]{}, new byte[]{})));
                alphas.add(slot.optInt(decoder.decode(new byte[]{}, new byte[]{})));
                extras.add(Base64.decode(slot.optString(decoder.decode(new byte[]{}, new byte[]{})), Base64.DEFAULT));
            }
            return 0;
        } catch (JSONException | IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    private static String readText(File file) throws IOException {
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
        }
    }
}
