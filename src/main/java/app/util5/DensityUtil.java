package app.util5;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import app.context.AppGlobals;

/**
 * Unit conversions and screen sizes. The screen sizes are cached; a configuration change resets the caches
 * (cachedWidth/cachedHeight to -1, cachedDisplay/cachedMetrics to null) so that they are measured again.
 */
public class DensityUtil {

    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    public static Float density = displayMetrics.density;
    public static int cachedWidth = -1;
    public static int cachedHeight = -1;
    public static Display cachedDisplay;
    public static DisplayMetrics cachedMetrics;
    /** Height and screen y of the room's root container, set once it is laid out. */
    public static int height;
    public static int locationY;
    private static int cachedOrientation = Configuration.ORIENTATION_UNDEFINED;

    public static void init() {
        displayMetrics = resources(null).getDisplayMetrics();
        density = displayMetrics.density;
        cachedOrientation = resources(null).getConfiguration().orientation;
    }

    private static Resources resources(Context context) {
        if (context != null) {
            return context.getResources();
        }
        Context app = AppGlobals.getContext();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null && cachedMetrics != null) {
            return cachedMetrics;
        }
        DisplayMetrics metrics = resources(context).getDisplayMetrics();
        if (context == null) {
            cachedMetrics = metrics;
        }
        return metrics;
    }

    public static float applyDimension(Context context, int unit, float value, DisplayMetrics metrics) {
        return TypedValue.applyDimension(unit, value, metrics != null ? metrics : metrics(context));
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxNoContext(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxSafe(Context context, float dp) {
        return context == null ? dpToPxNoContext(dp) : dpToPx(context, dp);
    }

    public static int spToPx(float sp) {
        return spToPx(null, sp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        return px / metrics(context).scaledDensity;
    }

    public static int getScreenWidth() {
        if (cachedWidth <= 0) {
            cachedWidth = metrics(null).widthPixels;
        }
        return cachedWidth;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? getScreenWidth() : metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        if (cachedHeight <= 0) {
            cachedHeight = metrics(null).heightPixels;
        }
        return cachedHeight;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? getScreenHeight() : metrics(context).heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayHeight() {
        return getScreenHeight();
    }

    public static int getWindowHeight() {
        return getScreenHeight();
    }

    public static int getMaxScreenLength() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    private static Display display() {
        if (cachedDisplay == null) {
            Context context = AppGlobals.getContext();
            if (context != null) {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                cachedDisplay = manager != null ? manager.getDefaultDisplay() : null;
            }
        }
        return cachedDisplay;
    }

    public static int getRealWidth() {
        Display display = display();
        if (display == null) {
            return getScreenWidth();
        }
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        return real.widthPixels;
    }

    public static int getRealHeight() {
        Display display = display();
        if (display == null) {
            return getScreenHeight();
        }
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        return real.heightPixels;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = resources(context);
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getSystemBarHeight() {
        Resources res = resources(null);
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Smallest width of 600dp or more. */
    public static boolean isTablet() {
        return resources(null).getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        int layout = resources(null).getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A screen whose sides are close to square (an unfolded fold screen). */
    public static boolean isFoldScreen() {
        DisplayMetrics metrics = resources(null).getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 3 < shortSide * 4 && !isTablet();
    }

    /** The cached sizes no longer match the display. */
    public static boolean isCacheStale() {
        DisplayMetrics metrics = resources(null).getDisplayMetrics();
        return (cachedWidth > 0 && cachedWidth != metrics.widthPixels)
                || (cachedHeight > 0 && cachedHeight != metrics.heightPixels);
    }

    /** The orientation changed since the sizes were cached. */
    public static boolean isConfigStale() {
        int orientation = resources(null).getConfiguration().orientation;
        boolean stale = orientation != cachedOrientation;
        cachedOrientation = orientation;
        return stale;
    }
}
