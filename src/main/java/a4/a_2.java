package a4;

import com.galvatix.selrilio.BigSelriLioManager;

import app.data.PageInfo;
import tasks.SelriLioListener;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker). Case 1: a big
 * gift's video started playing (the observer's onAnimEnd(info), which the video animator calls when play
 * starts); the listeners registered on the manager's config hear of it (onStageStart).
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public a_2(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            BigSelriLioManager manager = (BigSelriLioManager) target;
            if (manager.config == null) {
                return;
            }
            for (int i = 0; i < manager.config.listeners.size(); i++) {
                ((SelriLioListener) manager.config.listeners.get(i)).onStageStart((PageInfo) argument);
            }
        }
    }
}
