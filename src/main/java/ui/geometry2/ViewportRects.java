/*
 * Computes pixel rectangles for layout, either one half of the screen for side-by-side views or a
 * rect mapped from view coordinates onto the screen. The dp insets are converted once, when the
 * class initializes, and are not recomputed afterwards.
 */
package ui.geometry2;

import android.content.Context;
import android.graphics.Rect;

import app.util5.DensityUtil;

public class ViewportRects{

    /**
     * Used as the top edge of both half-screen rects.
     */
    public static int topInsetPx = DensityUtil.dpToPx(100f);

    public static int bottomInsetPx = DensityUtil.dpToPx(35f);


    /**
     * 0 gives the left half of the screen, any other value the right half;
     * the height is 16:9 of the half width, starting below the top inset.
     * */
    public static Rect getHalfScreenRect(int side, Context context) {

        Float widthRatio = DensityUtil.density;
        // Integer math halves the width, then multiplies by 16 and divides by 9. A 1080-pixel-wide
        // screen gives 540 × 16 / 9 = 960, so side 0 yields (0, top, 540, top + 960).
        int viewHeight = (context.getResources().getDisplayMetrics().widthPixels/2)*16/9;

        Rect halfScreenRect = new Rect();
        switch (side) {
            case 0:
                halfScreenRect.left = 0;
                halfScreenRect.top = topInsetPx;

                halfScreenRect.right = (int)((context.getResources().getDisplayMetrics().widthPixels/2));
                halfScreenRect.bottom = viewHeight+halfScreenRect.top;

                break;

            default:

                halfScreenRect.left = (int)((context.getResources().getDisplayMetrics().widthPixels/2));
                halfScreenRect.top = topInsetPx;

                halfScreenRect.right = (int)((context.getResources().getDisplayMetrics().widthPixels));
                halfScreenRect.bottom = viewHeight+halfScreenRect.top;

                break;
        }
        return halfScreenRect;
    }



    /**
     * Scales a rect from view size to screen size, fitting by width or height,
     * and centers it on the cropped axis.
     * */
    public static Rect scaleRect(int top, int left, int width, int height, int viewW, int viewH, int screenW, int screenH) {
        Rect dstRect = new Rect();

        // ratioTo is the view's height/width. heightNow is the view's height when scaled to the
        // screen width, and widthNow is its width when scaled to the screen height.
        float ratioTo = (float) viewH / viewW;
        int heightNow = Math.round(screenW * ratioTo);
        int widthNow = Math.round(screenH / ratioTo);
        int type;
        float times;
        // Fits by width when that overshoots the screen height by over 1%, or when the height fit
        // would be no wider than the screen plus 1%. Example: a 720×1280 view on a 1080×2340
        // screen gives heightNow 1920 and widthNow 1316, so neither holds, type is 0 and times is
        // 1.828125.
        if(heightNow > (int)(screenH * 1.01) || widthNow <= (int)(screenW * 1.01) ) {
            type = 1;
            times = (float) screenW/ (float) viewW;
        } else {
            type = 0;
            times = (float) screenH/ (float) viewH;
        }
        dstRect.top = Math.round(top * times);
        dstRect.left = Math.round(left * times);
        dstRect.bottom = Math.round((top+height) * times);
        dstRect.right = Math.round((left+width) * times);
        // The centering shift applies only when scaling up by more than 1%. Downscaled or near-1:1
        // rects stay unshifted.
        if(times > 1.01) {
            if(type == 1) {
                // This is negative when the scaled view is shorter than the screen, which moves
                // the rect down instead of up.
                int minus = heightNow - screenH;
                minus /= 2;
                dstRect.top -= minus;
                dstRect.bottom -= minus;

            } else {
                // In the 720×1280 example, (1316 − 1080) / 2 = 118 pixels are taken off both left
                // and right.
                int minus = widthNow - screenW;
                minus /= 2;
                dstRect.left -= minus;
                dstRect.right -= minus;
            }
        }

        return dstRect;
    }


}
