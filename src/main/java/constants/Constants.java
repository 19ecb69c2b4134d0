package constants;

/**
 * Gift animation kinds: the full-screen ones play once for the whole gift count, the others run
 * in the gift slots once per gift (as GiftAnimator.dispatch routes them).
 */
public final class Constants {

    private Constants() {
    }

    public static boolean isAnimated(int animationType) {
        return animationType == 6600 || animationType == 6700 || animationType == 6800 || animationType == 67000;
    }
}
