package com.galvatix.video.chat.manager.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the layout of a page's content view to tell when the soft keyboard shows or hides; subclasses measure
 * the layout in checkLayout and report the state through onKeyboardStateChanged.
 */
public abstract class IKeyboardManager {

    /** Told when the keyboard shows or hides. */
    public interface KeyboardListener {
        default void onKeyboardShown() {
        }

        default void onKeyboardHidden() {
        }
    }

    /** What the manager watches: the keyboard's visibility. */
    public enum Type {
        VisibleChange
    }

    /** The share of the root view the keyboard must cover to count as shown: a quarter. */
    public static final int DEFAULT_THRESHOLD = 4;

    public final List<KeyboardListener> listeners = new ArrayList<>();
    public final View contentView;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean keyboardVisible;
    public boolean keyboardShown;

    public IKeyboardManager(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkLayout();
            }
        };
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /** Measures the content view and reports a change of the keyboard's state. */
    public abstract void checkLayout();

    public void onKeyboardStateChanged(boolean shown) {
        if (shown != keyboardVisible) {
            keyboardVisible = shown;
            onVisibilityChanged(shown);
        }
    }

    public void onVisibilityChanged(boolean visible) {
        for (KeyboardListener listener : new ArrayList<>(listeners)) {
            if (visible) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
