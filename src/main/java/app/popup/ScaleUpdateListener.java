/*
 * Applies the current value of two named animated properties as the X and Y scale of the player
 * view's scale view, on each animator frame. The animator must define float values under both
 * names. Otherwise getAnimatedValue returns null and the float cast fails with a
 * NullPointerException.
 */
package app.popup;

import android.animation.ValueAnimator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PlayerView popupView;

    public ScaleUpdateListener(PlayerView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        byte[] nameX = {};
        byte[] keyX = {104, -92};
        int i = 0;
        int j = 0;
        while (i < nameX.length) {
            if (j >= 2) {
                j = 0;
            }
            nameX[i] ^= keyX[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        final float scaleX = (float) animation.getAnimatedValue(new String(nameX, charset));
        byte[] nameY = {};
        byte[] keyY = {-8, 32};
        int k = 0;
        int m = 0;
        while (k < nameY.length) {
            if (m >= 2) {
                m = 0;
            }
            nameY[k] ^= keyY[m];
            k++;
            m++;
        }
        Charset charsetY = StandardCharsets.UTF_8;
        final float scaleY = (float) animation.getAnimatedValue(new String(nameY, charsetY));
        popupView.scaleView.setScaleX(scaleX);
        popupView.scaleView.setScaleY(scaleY);
    }
}
