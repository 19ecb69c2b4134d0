package com.galvatix.video.chat.wordcheck;

import java.util.ArrayList;
import java.util.List;

import app.textfilter.TextFilter;

/**
 * Checks the texts users send against the blocked word filters. The result tells whether the text holds a
 * blocked word.
 */
public class WordChecker {

    public interface Callback {
        void onResult(boolean blocked);
    }

    public interface CheckCallback extends Callback {
    }

    private static final WordChecker instance = new WordChecker();

    public final Object lock = new Object();
    public final List<TextFilter> filters = new ArrayList<>();

    public WordChecker() {
        filters.add(new TextFilter());
    }

    public static WordChecker getInstance() {
        return instance;
    }

    public boolean isBlocked(String text, String scene) {
        synchronized (lock) {
            for (TextFilter filter : filters) {
                if (filter.matches(text, scene)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Checks the text (on a background thread when async) and tells the callback. */
    public void check(final String text, final String scene, boolean async, final Callback callback) {
        if (!async) {
            callback.onResult(isBlocked(text, scene));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(isBlocked(text, scene));
            }
        }, "WordChecker").start();
    }
}
