/*
 * Static helpers for system bars on an Activity: reading a dimension resource, making content
 * views fit system windows, making the status bar transparent, and darkening a colour by an alpha
 * amount. The methods share no state and can be called in any order.
 */
package app.stats3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import codec.DecoderHolder;
import codec.StringDecoder;

public class SystemBarUtils {

    /**
     * Resolves a dimension resource from decoded identifier parts and returns its pixel size.
     */
    public static int getIdentifierDimension(Context context) {
        // The resource name, type and package all come from DecoderHolder.decoder.
        // getDimensionPixelSize throws Resources.NotFoundException if the identifier resolves to
        // 0.
        StringDecoder decoder = DecoderHolder.decoder;
        int resourceId = context.getResources().getIdentifier(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 设置根布局参数
     */
    public static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        int childCount = contentFrameLayout.getChildCount();
        // Only direct ViewGroup children of the content frame are changed; plain Views and deeper
        // descendants are left as they are.
        for (int i = 0; i < childCount; i++) {
            View childView = contentFrameLayout.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    /**
     * 设置透明状态栏
     */
    @TargetApi(19)
    public static void setTranslucentStatusBar(Activity activity) {
        // Lets the window draw its own bar background, removes the translucent-status flag and
        // paints the status bar transparent, while the navigation bar is made translucent.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static int applyAlphaToColor(@ColorInt int baseColor, int newAlpha) {
        //noinspection ResourceType
        if (newAlpha == 0) {
            return baseColor;
        }
        // Blends toward black by scaling each channel by 1 - newAlpha/255 and rounding. For
        // example, newAlpha 128 gives a factor of about 0.498, so a channel of 200 becomes 200 ×
        // 0.498 + 0.5 ≈ 100.
        float a = 1 - newAlpha / 255f;
        int red = baseColor >> 16 & 0xff;
        int green = baseColor >> 8 & 0xff;
        int blue = baseColor & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
