/*
 * Static helpers for edge-to-edge Android windows. Two methods make the status bar transparent and
 * let content draw beneath it, and one of them also picks dark or light status-bar icons from a
 * color. Two methods attach a RootViewDeferringInsetsCallback to a root view for bar and IME
 * insets, and one estimates the navigation bar height through a series of fallbacks.
 */
package immersive;

import android.app.Activity;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lorvavan.util.immersive.RootViewDeferringInsetsCallback;

import app.context.AppGlobals;
import app.util5.DensityUtil;
import app.util5.StatusBarHeight;

public class ImmersiveUtil {
    /**
     * A null window returns with no changes. Disabling decor fitting, clearing the translucent
     * flag and adding the bar-backgrounds flag together let setStatusBarColor take effect while
     * content sits behind the bar.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        Window mWindow = activity.getWindow();
        if (mWindow==null){
            return;
        }

        WindowCompat.setDecorFitsSystemWindows(mWindow,false);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The given color is never painted on the bar, which stays transparent; it only decides the
     * icon theme.
     */
    public static void applyStatusBarColor(Window window, @ColorInt int color) {
        if (window==null){
            return;
        }

        WindowCompat.setDecorFitsSystemWindows(window,false);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        applyStatusBarIconTheme(window, color);
    }

    /**
     * Differs from applySystemBarsInsets only in the first inset type: navigation bars here, all
     * system bars there, with ime as the second type in both.
     */
    public static void applyNavBarInsets(View root) {
        RootViewDeferringInsetsCallback deferringInsetsListener = new RootViewDeferringInsetsCallback(
                WindowInsetsCompat.Type.navigationBars(),
                WindowInsetsCompat.Type.ime());
        ViewCompat.setWindowInsetsAnimationCallback(root, deferringInsetsListener);
        ViewCompat.setOnApplyWindowInsetsListener(root, deferringInsetsListener);
    }

    public static void applySystemBarsInsets(View root) {
        RootViewDeferringInsetsCallback deferringInsetsListener = new RootViewDeferringInsetsCallback(
                WindowInsetsCompat.Type.systemBars(),
                WindowInsetsCompat.Type.ime());
        ViewCompat.setWindowInsetsAnimationCallback(root, deferringInsetsListener);
        ViewCompat.setOnApplyWindowInsetsListener(root, deferringInsetsListener);
    }

    /**
     * First asks StatusBarHeight for a height with the flag true. If that gives zero or less, a
     * nonzero force_fsg_nav_bar global setting yields 0, and otherwise
     * StatusBarHeight.defaultHeightPx is used.
     */
    public static int getNavBarHeight(){
        int navBarHeight = 0;
        navBarHeight = StatusBarHeight.resolveStatusBarHeight(true);


        // 兜底 (Fallback)
        if (navBarHeight <= 0) {
            // 全面屏手势开关开启时不预留导航栏高度
            int hwNavigation = Settings.Global.getInt(
                    AppGlobals.getContext().getContentResolver(),
                    "force_fsg_nav_bar",
                    0
            );
            boolean isHwFullScreen = hwNavigation != 0;
            navBarHeight = isHwFullScreen?0:StatusBarHeight.defaultHeightPx;
        }
        // A zero from either step, including the gesture-setting case, is replaced by 24dp
        // converted to pixels through DensityUtil.dpToPx.
        if (navBarHeight == 0) {
            float defaultTap = 24.0F;
            navBarHeight = (DensityUtil.dpToPx(defaultTap));
        }
        return navBarHeight;
    }


    public static void applyStatusBarIconTheme(Window window, @ColorInt int backgroundColor) {
        // Luminance at or above 0.5 counts as light, so white (1.0) gives dark icons and black
        // (0.0) gives light icons.
        boolean isLightBg = ColorUtils.calculateLuminance(backgroundColor) >= 0.5;

        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());

        // true = 暗色图标(黑色), false = 亮色图标(白色)
        insetsController.setAppearanceLightStatusBars(isLightBg);
    }


}
