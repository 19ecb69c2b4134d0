package app.util3;

import java.util.Random;

/**
 * Decides whether a sampled report is sent: rollChance(10, 1000) is true about ten times in a thousand.
 */
public final class ChanceRoller {

    private static final Random random = new Random();

    private ChanceRoller() {
    }

    public static boolean rollChance(int chance, int outOf) {
        if (outOf <= 0) {
            return false;
        }
        return random.nextInt(outOf) < chance;
    }
}
