package app.selrilio;

/**
 * The gift kinds that the gift slots play: every kind that GiftAnimator.dispatch does not hand to
 * the full-screen player (constants.Constants.isAnimated), which GiftMsgHandler plays once per gift.
 */
public final class Constants {

    private Constants() {
    }

    public static boolean isSpecialAnimation(int animationType) {
        return !constants.Constants.isAnimated(animationType);
    }
}
