package app.textfilter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config2.RemoteConfig;
import codec.DecoderHolder;

/**
 * A list of blocked words, read from the remote config (its section and key hidden, separated by
 * commas); a text matches when it holds one of them, whatever the case.
 */
public class TextFilter {

    private final List<String> words = new ArrayList<>();

    public TextFilter() {
        reload();
    }

    public synchronized void reload() {
        words.clear();
        String list = RemoteConfig.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(list)) {
            return;
        }
        for (String word : list.split(",")) {
            String trimmed = word.trim().toLowerCase(Locale.ROOT);
            if (!trimmed.isEmpty()) {
                words.add(trimmed);
            }
        }
    }

    /** Whether the text holds a blocked word; the scene (e.g. a room id) does not change the list. */
    public synchronized boolean matches(String text, String scene) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
