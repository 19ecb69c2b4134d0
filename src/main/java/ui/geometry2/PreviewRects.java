/*
 * Computes the screen rectangle for a small 3:4 preview near the right edge, scaled from the live
 * screen size rather than from the design constants.
 */
package ui.geometry2;

import android.graphics.Rect;

import app.util5.DensityUtil;

/**
 * 跟屏幕大小有关的尺寸计算
 * */

public class PreviewRects{

    public static int designWidth = 368;
    public static int designHeight = 640;

    public static int scratchWidth = 0;
    public static int scratchHeight = 0;
    public static int lowDensityDpi = 120;
    public static int mediumDensityDpi = 160;
    public static int highDensityDpi = 244;

    public static int minSizeDp = 100;


    public static Rect getPreviewRect(boolean live){

        float designW = DensityUtil.getScreenWidth();
        float designH = DensityUtil.getScreenHeight();

        // On a 1080-pixel-wide screen, x = 716, width = 352 and height = (int)(352 × 1.3333334) =
        // 469, so the right edge lands at 1068.
        int rectX = (int)(designW*0.66304f);
        int rectW = (int)(designW*0.32608f);
        int rectH = (int)(rectW*1.3333334f);  //4:3
        int rectY;
        // Live mode places the top at 41.25% of the screen height, and other modes at 16.625%.
        if(live){
            rectY = (int)(designH*0.4125f);
        }else{
            rectY = (int)(designH*0.16625f);
        }

        return new Rect(rectX, rectY, rectX+rectW, rectY+rectH);
    }
}
