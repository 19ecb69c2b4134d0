/*
 * Checks user-entered text off the calling thread and reports one of four result codes to a
 * callback. The text is trimmed and its spaces normalized. Then it is judged by length, then
 * against InputValidator's pattern, then against each WordChecker filter in turn. Result codes: 0
 * accepted, 1 too short, 2 too long, 3 rejected by the pattern or by a filter. When a filter
 * rejects the text, a log line names that filter's class.
 */
package app.session4;

import com.galvatix.video.chat.wordcheck.WordChecker;

import java.util.List;
import java.util.regex.Pattern;

import app.bridge2.InputValidator;
import app.textfilter.TextFilter;
import app.text.UiHelper;
import app.log.FileLogger;
import app.util.crypto.StringDecoderHolder;
import app.crypto.ErrorReporter;
import codec.StringDecoder;

/**
 * Text check task for word filtering and validation
 */
public class TextCheckTask implements Runnable {
    public final String text;
    public final TextCheckCallback callback;

    public TextCheckTask(String text, TextCheckCallback callback) {
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = 0;
        // Length and all later checks use this normalized text, not the raw input.
        String filtered = ErrorReporter.normalizeSpaces(text.trim());
        int effectiveLen = getEffectiveTextLength(filtered);
        // For example, "  a " trims to "a", length 1, so the result is 1; a 21-character text
        // gives 2; lengths 2 to 20 go on to the content checks.
        if (effectiveLen < 2) {
            result = 1;
        } else if (effectiveLen > 20) {
            result = 2;
        } else {
            // The pattern is recompiled from its string form on each run, and it must match the
            // whole text.
            String regex = InputValidator.pattern.toString();
            // A full match with the validator pattern gives result 3 at once, without running the
            // filters.
            if (!Pattern.compile(regex).matcher(filtered).matches()) {
                List<TextFilter> filterList = WordChecker.getInstance().filters;
                boolean blocked = false;
                // Filters are tried in list order and the first match ends the loop.
                for (TextFilter filter : filterList) {
                    if (filter.matches(filtered, "")) {
                        // Log which filter rejected the text
                        StringDecoder decoder = StringDecoderHolder.decoder;
                        String tag = decoder.decode(new byte[]{}, new byte[]{});
                        StringBuilder message = new StringBuilder();
                        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, message, filtered);
                        // The log message holds the filtered text and the simple class name of the
                        // filter that matched.
                        FileLogger.logTagged(tag, message.append(decoder.decode(new byte[]{}, new byte[]{})).append(filter.getClass().getSimpleName()).toString());
                        blocked = true;
                        break;
                    }
                }
                if (!blocked) {
                    result = 0;
                } else {
                    result = 3;
                }
            } else {
                result = 3;
            }
        }
        // A null callback means the result is computed and then dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Counts UTF-16 chars, the same as text.length(), so a character outside the Basic
     * Multilingual Plane counts as 2.
     */
    private static int getEffectiveTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            text.charAt(i);
            length++;
        }
        return length;
    }
}
