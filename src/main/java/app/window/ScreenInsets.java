/*
 * Measures an activity window's status bar, navigation bar and display-cutout safe insets, along
 * with the real screen size and orientation. measure reads live root window insets and falls back
 * to computeInsets when the content view has none. computeInsets estimates bar sizes from system
 * dimension resources instead. Both paths run applyCutoutInsets last, mark the result valid only
 * when no bar size is -1, and copy it into the process-wide InsetsCache. getCachedInsets and
 * computeInsets(activity, true) read that cache back as a fresh copy.
 */
package app.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import codec.DecoderHolder;

public class ScreenInsets {
    /**
     * Bar sizes are in pixels and are -1 when the resource lookup in computeInsets found no
     * dimension.
     */
    public int statusBarHeight;
    public int navigationBarBottom;
    public int navigationBarSide;
    /**
     * False when any of the three bar sizes is -1.
     */
    public boolean valid;
    public int safeTop;
    public int safeBottom;
    public int safeLeft;
    public int safeRight;
    public int screenWidth;
    public int screenHeight;
    public boolean portrait;

    // Reads the cutout safe insets and keeps only the sides allowed by the window's cutout mode
    public static void applyCutoutInsets(Activity activity, ScreenInsets result, WindowInsetsCompat windowInsets) {
        // Only this variable reaches safeTop, so the cutout's top inset is dropped unless a branch
        // below copies it here.
        int resultTop = 0;
        int left;
        int top;
        int right;
        int bottom;
        if (Build.VERSION.SDK_INT >= 28) {
            label64:
            {
                // From API 29 the default display's cutout is read directly. On API 28 only the
                // passed insets are consulted, so computeInsets, which passes null, gets zero
                // insets there.
                if (Build.VERSION.SDK_INT >= 29) {
                    DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
                    if (cutout != null) {
                        left = cutout.getSafeInsetLeft();
                        top = cutout.getSafeInsetTop();
                        right = cutout.getSafeInsetRight();
                        bottom = cutout.getSafeInsetBottom();
                        break label64;
                    }
                } else if (windowInsets != null) {
                    DisplayCutoutCompat cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        left = cutout.getSafeInsetLeft();
                        top = cutout.getSafeInsetTop();
                        right = cutout.getSafeInsetRight();
                        bottom = cutout.getSafeInsetBottom();
                        break label64;
                    }
                }
                // Reached when no cutout is available, so all four sides fall back to 0.
                bottom = 0;
                left = 0;
                top = 0;
                right = 0;
            }
            // Values follow WindowManager.LayoutParams: 0 is default, 1 is short edges and 2 is
            // never. Any other value takes the last branch, which zeroes every side.
            int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            if (mode == 0) {
                // In mode 0 safeTop always ends up 0, because resultTop never receives the real
                // top. The bottom is cleared when a bottom navigation bar exists, the right is
                // cleared when there is no side bar, and left is kept.
                if (result.navigationBarBottom > 0) {
                    bottom = 0;
                }
                if (result.navigationBarSide <= 0) {
                    top = 0;
                    resultTop = top;
                    right = 0;
                }
            } else if (mode == 1) {
                // Landscape clears both sides and keeps top and bottom. Portrait clears only the
                // bottom and leaves safeTop at 0. For example, 1080x2400 with safe top 120 gives
                // safeTop 0 and safeBottom 0.
                if (result.screenWidth > result.screenHeight) {
                    left = 0;
                    resultTop = top;
                    right = 0;
                } else {
                    bottom = 0;
                }
            } else if (mode == 2) {
                resultTop = top;
            } else {
                bottom = 0;
                left = 0;
                top = 0;
                resultTop = top;
                right = 0;
            }
        } else {
            bottom = 0;
            left = 0;
            top = 0;
            right = 0;
        }
        result.safeLeft = left;
        result.safeTop = resultTop;
        result.safeRight = right;
        result.safeBottom = bottom;
    }

    /**
     * Uses live window insets. If the content view has no root insets yet, the partly filled
     * result is dropped and a new resource-based one from computeInsets(activity, false) is
     * returned.
     */
    public static ScreenInsets measure(Activity activity) {
        ScreenInsets result = new ScreenInsets();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        result.screenWidth = metrics.widthPixels;
        result.screenHeight = metrics.heightPixels;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value counts as not
        // portrait.
        result.portrait = activity.getResources().getConfiguration().orientation == 1;
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(contentView);
        if (windowInsets == null) {
            return computeInsets(activity, false);
        }
        Insets statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (statusInsets == null || navInsets == null) {
            return computeInsets(activity, false);
        }
        // Each size is the absolute difference of opposite insets, so the edge the bar sits on
        // decides it. Status insets with top 80 and bottom 0 give 80. A right-hand navigation bar
        // of 126 gives navigationBarSide 126 and navigationBarBottom 0.
        result.statusBarHeight = Math.abs(statusInsets.bottom - statusInsets.top);
        result.navigationBarBottom = Math.abs(navInsets.bottom - navInsets.top);
        result.navigationBarSide = Math.abs(navInsets.right - navInsets.left);
        applyCutoutInsets(activity, result, windowInsets);
        // These absolute values are never -1, so on this path the test can only come out true.
        result.valid = result.statusBarHeight != -1 && result.navigationBarBottom != -1 && result.navigationBarSide != -1;
        // Copies the result into the shared cache, replacing whatever either path stored before.
        InsetsCache.Holder.INSTANCE.store(result);
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        // The resource name, type and package come from the resource decoder. getIdentifier
        // returns 0 when no such resource exists, which this method reports as -1.
        int resourceId = context.getResources().getIdentifier(DecoderHolder.resourceDecoder.decode(new byte[0], new byte[0]), DecoderHolder.resourceDecoder.decode(new byte[0], new byte[0]), DecoderHolder.resourceDecoder.decode(new byte[0], new byte[0]));
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
    }

    public static ScreenInsets getCachedInsets(Activity activity) {
        // Returns a copy of the cached insets when there are any; otherwise it measures from
        // resources and caches the result.
        return computeInsets(activity, true);
    }

    public static ScreenInsets computeInsets(Activity activity, boolean useCache) {
        ScreenInsets result = new ScreenInsets();
        InsetsCache cache = InsetsCache.Holder.INSTANCE;
        ScreenInsets cached = cache.cached;
        // A new object is filled from the cache, so callers never hold the cached instance itself.
        if (useCache && cached != null) {
            result.updateFrom(cached);
            return result;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        result.screenWidth = metrics.widthPixels;
        result.screenHeight = metrics.heightPixels;
        result.portrait = activity.getResources().getConfiguration().orientation == 1;
        // The status bar height comes from a dimension resource looked up the same way as the
        // navigation bar height, and is -1 when missing.
        int resourceId = activity.getResources().getIdentifier(DecoderHolder.resourceDecoder.decode(new byte[0], new byte[0]), DecoderHolder.resourceDecoder.decode(new byte[0], new byte[0]), DecoderHolder.resourceDecoder.decode(new byte[0], new byte[0]));
        result.statusBarHeight = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : -1;
        // Without live insets, the navigation bar is placed at the bottom in portrait and at the
        // side otherwise; the other size is 0.
        if (result.portrait) {
            result.navigationBarBottom = getNavigationBarHeight(activity);
            result.navigationBarSide = 0;
        } else {
            result.navigationBarSide = getNavigationBarHeight(activity);
            result.navigationBarBottom = 0;
        }
        // Passing null leaves API 28 without cutout data, so its safe insets become 0.
        applyCutoutInsets(activity, result, null);
        result.valid = result.statusBarHeight != -1 && result.navigationBarBottom != -1 && result.navigationBarSide != -1;
        cache.store(result);
        return result;
    }

    // Copies every differing field and reports whether anything changed
    public boolean updateFrom(ScreenInsets other) {
        // All eleven fields are compared. For example, if only screenWidth differs, it alone is
        // copied and the method returns true.
        boolean changed = false;
        if (this.screenWidth != other.screenWidth) {
            this.screenWidth = other.screenWidth;
            changed = true;
        }
        if (this.screenHeight != other.screenHeight) {
            this.screenHeight = other.screenHeight;
            changed = true;
        }
        if (this.portrait != other.portrait) {
            this.portrait = other.portrait;
            changed = true;
        }
        if (this.statusBarHeight != other.statusBarHeight) {
            this.statusBarHeight = other.statusBarHeight;
            changed = true;
        }
        if (this.navigationBarBottom != other.navigationBarBottom) {
            this.navigationBarBottom = other.navigationBarBottom;
            changed = true;
        }
        if (this.navigationBarSide != other.navigationBarSide) {
            this.navigationBarSide = other.navigationBarSide;
            changed = true;
        }
        if (this.safeLeft != other.safeLeft) {
            this.safeLeft = other.safeLeft;
            changed = true;
        }
        if (this.safeTop != other.safeTop) {
            this.safeTop = other.safeTop;
            changed = true;
        }
        if (this.safeRight != other.safeRight) {
            this.safeRight = other.safeRight;
            changed = true;
        }
        if (this.safeBottom != other.safeBottom) {
            this.safeBottom = other.safeBottom;
            changed = true;
        }
        if (this.valid != other.valid) {
            this.valid = other.valid;
            changed = true;
        }
        return changed;
    }

    public static class InsetsCache {
        public ScreenInsets cached;
        public boolean enabled = true;

        /**
         * Copies field by field into a cache-owned object created on the first store, so later
         * changes to the passed ScreenInsets do not reach the cache.
         */
        public void store(ScreenInsets value) {
            if (this.cached == null) {
                this.cached = new ScreenInsets();
            }
            this.cached.updateFrom(value);
        }

        /**
         * INSTANCE is created when Holder is first accessed, through JVM class initialization.
         */
        public static final class Holder {
            public static final InsetsCache INSTANCE = new InsetsCache();
        }
    }
}
