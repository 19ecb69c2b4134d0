package app.panel;

import android.view.View;
import android.view.ViewGroup;

import app.player.Sizeable;

/**
 * Watches the measured height of a root layout: a drop of more than a quarter of it means the soft
 * keyboard came up, a rise means it went away. The panel below the input is told either way.
 */
public class SoftKeyboardDetector {
    public final View root;
    public int lastHeight = -1;
    public boolean keyboardShowing;

    public SoftKeyboardDetector(View root) {
        this.root = root;
    }

    public void onHeightChanged(int height) {
        if (lastHeight < 0 || height == lastHeight) {
            lastHeight = height;
            return;
        }
        int delta = lastHeight - height;
        int threshold = Math.max(lastHeight, height) / 4;
        lastHeight = height;
        if (Math.abs(delta) < threshold) {
            return;
        }
        keyboardShowing = delta > 0;
        Sizeable panel = findPanel(root);
        if (panel != null) {
            if (keyboardShowing) {
                panel.setHeight(delta);
            }
            panel.setExpanded(keyboardShowing);
        }
    }

    public static Sizeable findPanel(View view) {
        if (view instanceof Sizeable) {
            return (Sizeable) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Sizeable found = findPanel(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
