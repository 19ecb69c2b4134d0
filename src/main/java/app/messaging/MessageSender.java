package app.messaging;

import android.util.Log;

import java.util.Locale;

/**
 * Writes formatted log messages at one priority under one tag.
 */
public class MessageSender {
    public final int priority;
    public final String tag;

    public MessageSender(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public void send(String message, Object... args) {
        String text = args.length == 0 ? message : String.format(Locale.US, message, args);
        Log.println(priority, tag, text);
    }
}
