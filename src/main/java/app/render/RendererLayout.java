package app.render;

import android.text.TextUtils;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Where the gift video player draws its frame: gravity, offset, alignment and scale, read from the
 * animation's layout configuration (a JSON file or its text). The defaults draw it unmoved at full
 * scale.
 */
public class RendererLayout {
    public int gravity = -1;
    public float offsetX;
    public float offsetY;
    public int alignment = -1;
    public float scale = 1.0F;

    /** The layout that config gives (a file path or the JSON itself), or null when it has none. */
    public static RendererLayout parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            File file = new File(config);
            String text = config;
            if (file.isFile()) {
                byte[] data = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                }
                text = new String(data, StandardCharsets.UTF_8);
            }
            JSONObject root = new JSONObject(text);
            RendererLayout layout = new RendererLayout();
            layout.gravity = root.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);
            layout.offsetX = (float) root.optDouble(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0.0);
            layout.offsetY = (float) root.optDouble(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0.0);
            layout.alignment = root.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);
            layout.scale = (float) root.optDouble(DecoderHolder.decode(new byte[]{}, new byte[]{}), 1.0);
            return layout;
        } catch (JSONException | IOException | RuntimeException e) {
            return null;
        }
    }
}
