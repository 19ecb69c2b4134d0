package app.imageload;

import android.animation.ValueAnimator;

import java.nio.charset.StandardCharsets;

/**
 * Copies two named values from a multi-property animator onto owner.leftPlayerBadge as its X and Y
 * scale.
 */
public class ScaleXYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBattleView owner;

    public ScaleXYUpdateListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each decoded name must match a property holder in the animator. An unknown name makes
        // getAnimatedValue return null, and unboxing that null throws.
        float scaleX = (Float) valueAnimator.getAnimatedValue(
                decode(new byte[]{30, -41, 12, -40, 8, -20}, new byte[]{109, -76}));
        float scaleY = (Float) valueAnimator.getAnimatedValue(
                decode(new byte[]{117, 6, 103, 9, 99, 60}, new byte[]{6, 101}));
        owner.leftPlayerBadge.setScaleX(scaleX);
        owner.leftPlayerBadge.setScaleY(scaleY);
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // XORs data in place, with k cycling over the key. Zero-length data returns an empty
        // string.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
