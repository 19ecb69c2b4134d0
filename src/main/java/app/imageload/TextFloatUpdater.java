/*
 * Animates a TextView floating away on each ValueAnimator frame. It reads the Float progress and
 * derives fading, upward drift, a sideways sine sway and shrinking from it. Using the square root
 * of progress makes fade and drift fast early and slow near the end.
 */
package app.imageload;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Intrinsics;

public final class TextFloatUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TextView view;
    /**
     * Added inside the sine, so views given different phases sway out of step.
     */
    public final double phase;
    public final int offsetX;
    public final int offsetY;

    public TextFloatUpdater(TextView view, double phase, int offsetX, int offsetY) {
        this.view = view;
        this.phase = phase;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 保护
        Intrinsics.checkNotNullParameter(animation, decode(new byte[]{-16, 15}, new byte[]{-103, 123}));

        // 当前进度
        Object animValue = animation.getAnimatedValue();
        if (animValue == null) {
            throw new NullPointerException(decode(
                    new byte[]{-35, -4, -33, -27, -109, -22, -46, -25, -35, -26, -57, -87, -47, -20, -109, -22, -46,
                            -6, -57, -87, -57, -26, -109, -25, -36, -25, -98, -25, -58, -27, -33, -87, -57, -16, -61,
                            -20, -109, -30, -36, -3, -33, -32, -35, -89, -11, -27, -36, -24, -57},
                    new byte[]{-77, -119}));
        }
        // The animator must produce Float values; any other type fails this cast.
        float progress = (Float) animValue;
        // 平方根
        float sqrt = (float) Math.sqrt(progress);

        // 淡出
        view.setAlpha(1 - sqrt);

        // 模拟横向像风吹的抖动效果
        view.setTranslationX((float) Math.sin(sqrt * 5 + phase) * sqrt * offsetX);
        // The sway amplitude is multiplied by sqrt, so it starts at zero and widens as the view
        // rises.
        view.setTranslationY(-offsetY * sqrt); // 向上飘

        // 稍微缩小
        float scale = 1 - progress / 3f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
