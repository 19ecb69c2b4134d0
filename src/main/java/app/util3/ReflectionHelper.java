package app.util3;

import android.content.Context;
import android.util.ArrayMap;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import app.context.AppGlobals;

/**
 * Releases framework references that keep finished pages alive: the views the input method manager still
 * holds, and the array caches of ArrayMap.
 */
public class ReflectionHelper {

    private static void clearField(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, null);
        } catch (Throwable ignored) {
            // the field is absent on this Android version
        }
    }

    /** Drops the views that the input method manager keeps after their page is gone. */
    public static void release() {
        Context context = AppGlobals.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        clearField(InputMethodManager.class, manager, "mCurRootView");
        clearField(InputMethodManager.class, manager, "mServedView");
        clearField(InputMethodManager.class, manager, "mNextServedView");
    }

    /** Empties ArrayMap's shared caches of spare arrays. */
    public static void clearArrayCache() {
        synchronized (ArrayMap.class) {
            clearField(ArrayMap.class, null, "mBaseCache");
            clearField(ArrayMap.class, null, "mTwiceBaseCache");
        }
    }
}
